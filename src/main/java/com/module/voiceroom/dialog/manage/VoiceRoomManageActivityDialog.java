package com.module.voiceroom.dialog.manage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.lantaren.LantaRenManageAdapter;
import app.lantaren.LantaRenManagePresenter;
import app.lantaren.LantaRenManageView;
import k.i.w.i.m.assemble.R;

/**
 * The family voice room's management (its parameter is a User holding the Family with its room):
 * the elders, whom the patriarch can remove, and the muted users, page by page, who can be
 * un-muted.
 */
public class VoiceRoomManageActivityDialog extends BaseActivity implements LantaRenManageView {

    public LantaRenManagePresenter presenter;
    public LantaRenManageAdapter adapter;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_voice_room_manage);
        super.onCreateContent(savedInstanceState);
        Family family = ((User) getParam()).getFamily();
        presenter = new LantaRenManagePresenter(this);
        presenter.setRoomInfo(family.getId(), family.getVoice_room_id());
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setAdapter(adapter = new LantaRenManageAdapter(presenter));
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnLoadMoreListener(layout -> presenter.loadNextPage());
        findViewById(R.id.tv_elders).setOnClickListener(v -> show("patriarch_manage"));
        findViewById(R.id.tv_banned).setOnClickListener(v -> show("banned_manage"));
        show("patriarch_manage");
    }

    /** Shows the list of the type, loading it the first time; only the muted users come in pages. */
    public void show(String type) {
        presenter.setManageType(type);
        refreshLayout.setEnableLoadMore("banned_manage".equals(type));
        findViewById(R.id.tv_elders).setSelected("patriarch_manage".equals(type));
        findViewById(R.id.tv_banned).setSelected("banned_manage".equals(type));
        adapter.notifyDataSetChanged();
        presenter.refresh();
    }

    @Override
    public void showEmpty(boolean isEmpty) {
        adapter.notifyDataSetChanged();
        findViewById(R.id.tv_empty).setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        refreshLayout.finishLoadMore();
    }
}
