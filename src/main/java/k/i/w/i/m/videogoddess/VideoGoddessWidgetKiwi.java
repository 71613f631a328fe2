package k.i.w.i.m.videogoddess;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

import PresenterContract.Presenter;
import app.user.list.UserListPresenter;
import app.user.list.UserListRelay;

/**
 * The video goddesses: the women who take video calls, from the backend page by page (pull to
 * refresh, more at the end); a tap opens the user's profile.
 */
public class VideoGoddessWidgetKiwi extends BaseWidget {
    /** The list's address at the backend. */
    public static final String URL = "/api/user_search/video_goddess";

    private UserListPresenter presenter;
    private VideoGoddessAdapter adapter;

    public VideoGoddessWidgetKiwi(Context context) {
        super(context);
    }

    public VideoGoddessWidgetKiwi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new UserListPresenter(new UserListRelay(this) {
                @Override
                public void onRingResult(boolean success, int position) {
                }

                @Override
                public void onTabsLoaded(List<TabMenu> tabs) {
                }

                @Override
                public void onEmptyState(boolean isEmpty) {
                    VideoGoddessWidgetKiwi.this.requestDataFinish(presenter.getUserList().isLastPaged());
                    setVisibility(R.id.tv_empty, isEmpty);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onUserClicked(User user) {
                    presenter.getRouter().toUserDetail(user.getId());
                }
            }) {
            };
            presenter.setUrl(URL);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_video_goddess_kiwi);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new VideoGoddessAdapter(presenter));
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        presenter.refresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.refresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadMore();
    }
}
