package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.activity.BaseActivity;

import app.api.BaseApi;
import com.module.chat_auth.ChatListFragment;
import k.i.w.i.m.assemble.R;
import k.i.w.i.m.dynamiclist.DynamicFragment;
import k.i.w.i.m.live.tab.LiveTabsFragmentKiwi;
import k.i.w.i.m.person.PersonKiwiFragmentKiwi;
import k.i.w.i.m.person.auth.PersonAuthFragmentAuth;
import lanvono.yuanfen.auth.YuanFenTabFragmentAuth;
import z.albert.dynamic_auth_f.tab.DynamicTabFragmentAuth;

/**
 * The main tabs: home, dynamics, live, messages and me. A tap selects its tab and shows its page,
 * the page the flavour (Kiwi or Auth) has for it; a page, once made, is kept and shown again.
 */
public class MainActivity extends BaseActivity {
    public static final int TAB_HOME = 0;
    public static final int TAB_DYNAMIC = 1;
    public static final int TAB_LIVE = 2;
    public static final int TAB_MESSAGE = 3;
    public static final int TAB_ME = 4;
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
        // The router opens the messages tab with the parameter "message".
        selectTab("message".equals(getParamStr()) ? TAB_MESSAGE : TAB_HOME);
    }

    /**
     * The page of a tab in this flavour, or null while the tab has none.
     */
    public Fragment createPage(int tab, boolean auth) {
        switch (tab) {
            case TAB_HOME:
                // One host for both flavours; its pages follow the flavour.
                return new YuanFenTabFragmentAuth();
            case TAB_DYNAMIC:
                return auth ? new DynamicTabFragmentAuth() : DynamicFragment.newInstance("/api/feeds");
            case TAB_MESSAGE:
                return new ChatListFragment();
            case TAB_LIVE:
                // The first commit holds a live page for Kiwi only.
                return auth ? null : new LiveTabsFragmentKiwi();
            case TAB_ME:
                return auth ? new PersonAuthFragmentAuth() : new PersonKiwiFragmentKiwi();
            default:
                return null;
        }
    }

    public void selectTab(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == index);
            Fragment page = manager.findFragmentByTag("tab" + i);
            if (i == index && page == null) {
                page = createPage(i, BaseApi.getInstance().getRouter().isAuthVersion());
                if (page != null) {
                    transaction.add(R.id.fl_content, page, "tab" + i);
                }
            } else if (page != null) {
                if (i == index) {
                    transaction.show(page);
                } else {
                    transaction.hide(page);
                }
            }
        }
        transaction.commitNow();
    }

    /** Whether the messages tab is the one shown. */
    public boolean isMessageTabSelected() {
        return tabBar.getChildAt(TAB_MESSAGE).isSelected();
    }
}
