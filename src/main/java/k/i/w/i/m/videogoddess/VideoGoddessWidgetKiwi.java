/*
 * Lists users from the video goddess endpoint through a PositiveEnergyPresenter and
 * PositiveEnergyAdapter, in a vertical RecyclerView under a smart refresh layout. getPresenter
 * creates the presenter and sets its URL, onCreateContent builds the adapter around it, and
 * onAfterCreate asks for the first page. Pull-to-refresh and load-more are passed to the
 * presenter. Its onListUpdated answer ends the refresh, toggles the empty note and redraws the
 * list.
 */
package k.i.w.i.m.videogoddess;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import PresenterContract.Presenter;
import positiveenergylist.PositiveEnergyAdapter;
import positiveenergylist.PositiveEnergyPresenter;
import positiveenergylist.PositiveEnergyView;

/**
 * The video goddesses: the women who take video calls, from the backend page by page (pull to
 * refresh, more at the end), in the rows of the home tab's user lists; a tap opens the user's
 * profile.
 */
public class VideoGoddessWidgetKiwi extends BaseWidget implements PositiveEnergyView {
    /** The list's address at the backend. */
    public static final String URL = "/api/user_search/video_goddess";

    private PositiveEnergyPresenter presenter;
    private PositiveEnergyAdapter adapter;

    public VideoGoddessWidgetKiwi(Context context) {
        super(context);
    }

    public VideoGoddessWidgetKiwi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Presenter getPresenter() {
        // onCreateContent and onAfterCreate read the presenter field directly, so they rely on
        // getPresenter having created it first. The URL is set here, before any refresh asks for
        // data.
        if (presenter == null) {
            presenter = new PositiveEnergyPresenter(this);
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
        recyclerView.setAdapter(adapter = new PositiveEnergyAdapter(presenter));
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        presenter.refresh();
    }

    @Override
    public void onListUpdated(boolean isEmpty) {
        // The presenter list's last-page flag goes with the finish call, so the layout knows
        // whether more pages can follow.
        requestDataFinish(presenter.getUserList().isLastPaged());
        setVisibility(R.id.tv_empty, isEmpty);
        adapter.notifyDataSetChanged();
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
