package com.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import k.i.w.i.m.assemble.R;
import recycler.BaseViewHolder;
import recycler.RowAdapter;

/**
 * A screen that is a titled list of plain rows (R.layout.activity_plain_list), with a text when
 * the list is empty; the screen binds each row and loads the items.
 */
public abstract class ListScreenActivity<T> extends PlainScreenActivity {

    public RecyclerView recyclerView;
    public final RowAdapter<T> adapter = new RowAdapter<>(this::bindRow);

    protected ListScreenActivity(int titleId) {
        super(R.layout.activity_plain_list, titleId);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setAdapter(adapter);
    }

    /** Shows the row of the item. */
    public abstract void bindRow(BaseViewHolder holder, T item, int position);

    /** Shows the items, or the empty text given. */
    public void showItems(List<T> items, int emptyText) {
        adapter.setItems(items);
        TextView empty = findViewById(R.id.tv_empty);
        empty.setText(emptyText);
        empty.setVisibility(adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
