/*
 * Lists the signed-in user's friends from the friends endpoint through SelectUsersPresenter and
 * SelectUsersAdapter, for the share described by the activity's ShareParam. onCreateContent hands
 * that param and the URL to the presenter and builds the list. In check mode the share button
 * shows the number picked and sends to all of them through shareToRoom. onActionSuccess then
 * closes the screen.
 */
package k.i.w.i.selectfriends;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.ShareParam;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import PresenterContract.Presenter;
import app.select.users.SelectUsersAdapter;
import app.select.users.SelectUsersPresenter;
import app.select.users.SelectUsersView;
import k.i.w.i.m.assemble.R;

/**
 * Picks friends to share a live room with, or to invite to the family, as the ShareParam its
 * screen is opened with says. A tap on a friend shares or invites at once; for a room, "多选"
 * picks several friends, who get the room together. Without a ShareParam the screen closes.
 */
public class SelectFriendListWidgetKiwi extends BaseWidget implements SelectUsersView {
    /**
     * The signed-in user's friends.
     */
    public static final String FRIENDS_URL = "/api/users/friends";
    private SelectUsersPresenter presenter;
    private SelectUsersAdapter adapter;
    private TextView multiView;
    private TextView shareView;

    public SelectFriendListWidgetKiwi(Context context) {
        super(context);
    }

    public SelectFriendListWidgetKiwi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new SelectUsersPresenter(this);
        }
        return presenter;
    }

    /** The ShareParam the screen was opened with, or null. */
    public ShareParam getShareParam() {
        // Any param that is not a ShareParam, null included, gives null.
        return getActivity().getParam() instanceof ShareParam ? (ShareParam) getActivity().getParam() : null;
    }

    @Override
    public void onCreateContent() {
        ShareParam param = getShareParam();
        if (param == null) {
            finish();
            // Nothing below runs without a param, so the presenter never gets a URL or share
            // target.
            return;
        }
        loadLayout(R.layout.widget_select_friend_list);
        presenter.setShareParam(param);
        presenter.setApiUrl(FRIENDS_URL);
        adapter = new SelectUsersAdapter(presenter);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        multiView = findViewById(R.id.tv_multi);
        shareView = findViewById(R.id.tv_share);
        multiView.setVisibility("live".equals(param.getType()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // Each tap flips the adapter's showCheck flag. For example, tapping while it is false
        // turns check mode on and shows the share button with the current count.
        multiView.setOnClickListener(v -> setCheckMode(!adapter.showCheck));
        shareView.setOnClickListener(v -> presenter.shareToRoom());
    }

    @Override
    public void onAfterCreate() {
        presenter.refreshUsers();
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
        // Called directly so that the share button's count and enabled state match the selection
        // just cleared or kept. The adapter is then redrawn so every row is rebound under the new
        // showCheck value.
        onSelectionChanged();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        presenter.refreshUsers();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        presenter.loadMore();
    }

    @Override
    public void setEmptyState(boolean isEmpty) {
        findViewById(R.id.tv_empty).setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        // The list is redrawn together with the empty note, so the rows of an emptied list
        // disappear as well.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectionChanged() {
        int count = presenter.getSelectedCount();
        shareView.setText(getContext().getString(R.string.share_select_share, count));
        // The button is enabled only with at least one pick. For example, 0 selected gives a
        // disabled button showing 0, and 3 selected gives an enabled one showing 3.
        shareView.setEnabled(count > 0);
    }

    @Override
    public void onActionSuccess() {
        finish();
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
        // Both the refresh and the load-more animations are ended, because this callback does not
        // say which request finished.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }
}
