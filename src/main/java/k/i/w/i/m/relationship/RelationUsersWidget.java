package k.i.w.i.m.relationship;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.User;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import PresenterContract.Presenter;
import app.select.users.SelectUsersAdapter;
import app.select.users.SelectUsersPresenter;
import app.select.users.SelectUsersView;
import k.i.w.i.m.assemble.R;

/**
 * A list of the signed-in user's users from the backend list at an address (follows, fans,
 * visitors, accosts), page by page. A tap opens the user's profile, or the chat with the user
 * where the screen asks for it.
 */
public class RelationUsersWidget extends BaseWidget implements SelectUsersView {
    private SelectUsersPresenter presenter;
    private SelectUsersAdapter adapter;
    private boolean openChat;

    public RelationUsersWidget(Context context) {
        super(context);
    }

    public RelationUsersWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new SelectUsersPresenter(this) {
                @Override
                public void onUserChosen(int position) {
                    User user = getUser(position);
                    if (openChat) {
                        getRouter().openChat(user.getId());
                    } else {
                        getRouter().toUserDetail(user.getId());
                    }
                }
            };
        }
        return presenter;
    }

    /** Taps open the chat with the user instead of the profile. */
    public void setOpenChat(boolean openChat) {
        this.openChat = openChat;
    }

    /** Shows the list at the address from its first page. */
    public void show(String url) {
        presenter.setApiUrl(url);
        presenter.refreshUsers();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_relation_users);
        adapter = new SelectUsersAdapter(presenter);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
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
        requestDataFinish(presenter.userListProtocol.isLastPaged());
        setVisibility(R.id.tv_empty, isEmpty ? VISIBLE : GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectionChanged() {
    }

    @Override
    public void onActionSuccess() {
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }
}
