/*
 * Runs a keyword room search through the live-list presenter. getPresenter points that presenter
 * at SEARCH_URL when it is first made. Each tap on search sets the trimmed keyword and asks the
 * presenter to refresh. Pull to refresh is off, so a new search comes only from the button, and
 * further pages come through onLoadMore. The presenter answers through showRooms, which passes the
 * last-page flag to requestDataFinish, shows the empty text for an empty list and redraws the
 * grid.
 */
package k.i.w.i.m.liveroomsearch;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.TabMenu;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

import PresenterContract.Presenter;
import k.i.w.i.m.live.R;
import liveroom.LiveListPresenter;
import liveroom.LiveListView;
import liveroom.RoomAdapter;

/**
 * Searching live rooms: the words typed are looked for in the anchors' names and the rooms'
 * titles; the rooms found show in the room grid, page by page.
 */
public class LiveRoomSearchWidget extends BaseWidget implements LiveListView {
    /** The list the search asks, as LiveRoomApi.updateLiveRoom's url_path. */
    public static final String SEARCH_URL = "/api/rooms/search";

    private LiveListPresenter presenter;
    private EditText searchText;
    private TextView emptyText;
    private RoomAdapter roomAdapter;

    public LiveRoomSearchWidget(Context context) {
        super(context);
    }

    public LiveRoomSearchWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveRoomSearchWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Presenter getPresenter() {
        // The search url is set when the presenter is made, before any search can run.
        if (presenter == null) {
            presenter = new LiveListPresenter(this);
            presenter.setTabUrl(SEARCH_URL);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_live_room_search);
        searchText = findViewById(R.id.et_search);
        emptyText = findViewById(R.id.tv_empty);
        // smartRefreshLayout is an inherited field; with refresh off, only loading more is left to
        // the gesture.
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(false);
        RecyclerView list = findViewById(R.id.recyclerview);
        list.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The adapter is handed the presenter and given no list here, so showRooms only has to
        // notify it.
        roomAdapter = new RoomAdapter(getContext(), presenter);
        list.setAdapter(roomAdapter);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.tv_search, v -> search());
        setViewOnClick(R.id.iv_back, v -> finish());
    }

    private void search() {
        String keyword = searchText.getText().toString().trim();
        // An empty or blank keyword starts no request and only shows the hint.
        if (TextUtils.isEmpty(keyword)) {
            showToast(R.string.live_search_hint);
            return;
        }
        presenter.setKeyword(keyword);
        presenter.refresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    /**
     * Empty: the search screen shows no tab menus or banners.
     */
    @Override
    public void onTabMenusLoaded(List<TabMenu> tabMenus) {
    }

    @Override
    public void showBanners(List<Banner> banners) {
    }

    @Override
    public void showRooms(List<Room> rooms) {
        requestDataFinish(presenter.getPaging().isLastPaged());
        // The empty text follows the rooms passed in: a search with no matches shows it, and any
        // non-empty page hides it.
        emptyText.setVisibility(rooms.isEmpty() ? View.VISIBLE : View.GONE);
        roomAdapter.notifyDataSetChanged();
    }
}
