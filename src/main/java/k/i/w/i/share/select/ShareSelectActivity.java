package k.i.w.i.share.select;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.ShareParam;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.select.users.SelectUsersAdapter;
import app.select.users.SelectUsersPresenter;
import app.select.users.SelectUsersView;

/**
 * Picks friends to share a live room with, or to invite to the family, as the ShareParam it is
 * opened with says. A tap on a friend shares or invites at once; for a room, "多选" picks several
 * friends, who get the room together.
 */
public class ShareSelectActivity extends BaseActivity implements SelectUsersView, OnRefreshLoadMoreListener {
    /**
     * The signed-in user's friends.
     */
    public static final String FRIENDS_URL = "/api/users/friends";
    private SelectUsersPresenter presenter;
    private SelectUsersAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private TextView multiView;
    private TextView shareView;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_select);
        super.onCreateContent(savedInstanceState);
        ShareParam param = (ShareParam) getParam();
        if (param == null) {
            finish();
            return;
        }
        presenter = new SelectUsersPresenter(this);
        presenter.setShareParam(param);
        presenter.setApiUrl(FRIENDS_URL);
        adapter = new SelectUsersAdapter(presenter);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refreshLayout);
        multiView = findViewById(R.id.tv_multi);
        shareView = findViewById(R.id.tv_share);
        boolean room = "live".equals(param.getType());
        setTitle(room ? R.string.share_select_room_title : R.string.share_select_family_title);
        multiView.setVisibility(room ? View.VISIBLE : View.GONE);
    }

    @Override
    public void addViewAction() {
        if (presenter == null) {
            return;
        }
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
        refreshLayout.setOnRefreshLoadMoreListener(this);
        multiView.setOnClickListener(v -> setCheckMode(!adapter.showCheck));
        shareView.setOnClickListener(v -> presenter.shareToRoom());
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        if (presenter != null) {
            presenter.refreshUsers();
        }
    }

    /**
     * Check mode picks several friends; leaving it drops the picks.
     */
    private void setCheckMode(boolean check) {
        adapter.showCheck = check;
        if (!check) {
            presenter.clearSelection(true);
        }
        multiView.setText(check ? R.string.dialog_cancel : R.string.share_select_multi);
        shareView.setVisibility(check ? View.VISIBLE : View.GONE);
        onSelectionChanged();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        presenter.refreshUsers();
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        presenter.loadMore();
    }

    @Override
    public void setEmptyState(boolean isEmpty) {
        findViewById(R.id.tv_empty).setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectionChanged() {
        int count = presenter.getSelectedCount();
        shareView.setText(getString(R.string.share_select_share, count));
        shareView.setEnabled(count > 0);
    }

    @Override
    public void onActionSuccess() {
        finish();
    }

    @Override
    public void showToast(int resId) {
        showToast(getString(resId));
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
