package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import com.app.activity.BaseActivity;

import k.i.w.i.m.assemble.R;

/**
 * The main tabs: home, dynamics, live, messages and me. A tap selects its tab; each tab shows
 * its page in the content area.
 */
public class MainActivity extends BaseActivity {
    private ViewGroup tabBar;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.onCreateContent(savedInstanceState);
        tabBar = findViewById(R.id.ll_tabs);
    }

    @Override
    public void addViewAction() {
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            final int index = i;
            tabBar.getChildAt(i).setOnClickListener(v -> selectTab(index));
        }
        selectTab(0);
    }

    public void selectTab(int index) {
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == index);
        }
    }
}
