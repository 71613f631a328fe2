package k.i.w.i.m.guard.guards;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.User;
import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import PresenterContract.Presenter;
import app.guard.GuardAdapter;
import app.guard.GuardListPresenter;
import app.guard.GuardListView;
import k.i.w.i.m.guard.R;

/**
 * One guard list, page by page: the users the signed-in user guards (MY_GUARD) or those who
 * guard them (GUARD_ME); a tap opens the user's profile. The screen's title views (its two tab
 * rows, back and rule icons) are handed in; the back icon closes the screen.
 */
public class GuardFragmentKiwi extends BaseFragment implements GuardListView {
    private GuardListPresenter presenter;
    private int guardType;
    private ImageView backIcon;
    public RecyclerView recyclerView;

    public void setGuardType(int guardType) {
        this.guardType = guardType;
    }

    public void setTitleViews(SlidingTabLayout tabLayout, SlidingTabLayout tabLayoutSecond, ImageView backIcon, ImageView questionIcon) {
        this.backIcon = backIcon;
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = newPresenter();
            presenter.setPageIndex(guardType);
        }
        return presenter;
    }

    /** The presenter of this list: the signed-in user's guards. */
    protected GuardListPresenter newPresenter() {
        return new GuardListPresenter(this);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_guard_kiwi);
        super.onCreateContent(savedInstanceState);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new GuardAdapter(presenter));
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        if (backIcon != null) {
            backIcon.setOnClickListener(v -> activity.finish());
        }
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        presenter.reload();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.reload();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    /** A page came: the list ends its load (no more to load after the last page). */
    @Override
    public void showEmptyState(boolean isEmpty) {
        requestDataFinish(presenter.getGuardList().isLastPaged());
        setVisibility(R.id.tv_empty, isEmpty);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onUserSelected(User user) {
        presenter.getRouter().toUserDetail(user.getId());
    }

    /** A gifts link: the gift wall of the signed-in user. */
    @Override
    public void onGiftsOpened() {
        presenter.getRouter().openGiftWall(presenter.getCurrentUser());
    }
}
