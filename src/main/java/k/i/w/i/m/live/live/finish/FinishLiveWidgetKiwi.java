/*
 * Shows the summary screen for a live broadcast that has ended, with the anchor's room details and
 * a three-column contribution grid. onCreateContent loads the layout and binds the views. It then
 * reads the room parameter: an empty one closes the widget, otherwise the parameter goes to the
 * presenter, which loads the room and the list. The presenter calls back into showRoomInfo to fill
 * the room details and into refreshContributeTitle to toggle the title and redraw the grid.
 * initViews hands the presenter field to the adapter, and showRoomInfo and loadNameplate use
 * imageLoader, so getPresenter must already have run when they do.
 */
package k.i.w.i.m.live.live.finish;

import finishlive.FamilyChatView;
import finishlive.FinishLivePresenter;
import finishlive.PkContributionAdapter;

import listener.ClickListener;

import PresenterContract.ImageLoader;
import PresenterContract.Presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.views.LevelView;

import k.i.w.i.m.live.R;

/**
 * 直播结束观看结果（主播退出）
 */
public class FinishLiveWidgetKiwi extends BaseWidget implements FamilyChatView {

    public ImageLoader imageLoader;
    public RecyclerView recyclerView;
    public PkContributionAdapter adapter;
    public String roomParam;
    public FinishLivePresenter presenter;

    public View errorTipLayout;
    public TextView violationsText;
    public LevelView fortuneLevel, liveLevel;
    public ImageView avatarImage, nobleIcon;
    public TextView nicknameText, diamondEarningsText, lookNumText, liveTimeText, backHomeText;
    public SVGAImageView nameplateView;

    /**
     * Closes the widget, but only when the tapped view is the back-home text.
     */
    public ClickListener backHomeClickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.tv_backhome) {
                FinishLiveWidgetKiwi.this.finish();
            }
        }
    };

    public FinishLiveWidgetKiwi(Context context) {
        super(context);
    }

    public FinishLiveWidgetKiwi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FinishLiveWidgetKiwi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initViews() {
        errorTipLayout = findViewById(R.id.ll_error_tip);
        violationsText = (TextView) findViewById(R.id.tv_violations_description);
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        fortuneLevel = (LevelView) findViewById(R.id.fortune_level);
        liveLevel = (LevelView) findViewById(R.id.live_level);
        lookNumText = (TextView) findViewById(R.id.tv_live_look_num);
        diamondEarningsText = (TextView) findViewById(R.id.tv_diamond_earnings);
        liveTimeText = (TextView) findViewById(R.id.tv_live_time);
        backHomeText = (TextView) findViewById(R.id.tv_backhome);
        nobleIcon = (ImageView) findViewById(R.id.iv_noble);
        nameplateView = (SVGAImageView) findViewById(R.id.svga_nameplate_tag);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(
                new GridLayoutManager(getContext(), 3));
        // The adapter keeps whatever the presenter field holds at this moment, so the presenter
        // must exist before initViews.
        adapter = new PkContributionAdapter(presenter);
        recyclerView.setAdapter(adapter);
        backHomeText.setOnClickListener(backHomeClickListener);
    }

    @Override
    public void refreshContributeTitle(boolean isPK) {
        if (isPK) {// pk贡献榜不需要显示标题
            setVisibility(R.id.tv_contribute_titile, View.GONE);
        } else {
            setVisibility(R.id.tv_contribute_titile, View.VISIBLE);
        }
        // The adapter is null until initViews has run, so a callback before that only updates the
        // title.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes the presenter's user list directly. A null entry is ignored, and a
        // user with an empty click URL does nothing.
        User user = presenter.getUsers().get(position);
        if (null == user) {
            return;
        }
        if (!TextUtils.isEmpty(user.getClick_url())) {
            presenter.getRouter().openUrl(user.getClick_url());
        }
    }

    @Override
    public Presenter getPresenter() {
        if (null == presenter) {
            presenter = new FinishLivePresenter(this);
        }
        // Every call replaces imageLoader with a new instance, and the image loading in
        // showRoomInfo and loadNameplate depends on it existing.
        imageLoader = new ImageLoader(-1);
        return presenter;
    }

    @Override
    public void showRoomInfo(Room room) {
        if (room == null) return;
        imageLoader.displayImage(room.getAvatar_url(),avatarImage,R.mipmap.icon_home_default);
        nicknameText.setText(room.getNickname());
        diamondEarningsText.setText(room.getDiamond_amount_text());
        // The viewer count is turned into a string because TextView.setText(int) would treat a
        // number as a string resource id.
        lookNumText.setText(String.valueOf(room.getUser_num()));
        liveTimeText.setText(room.getDuration_text());
        fortuneLevel.setLevel(room.getFortune_level_info());
        liveLevel.setLevel(room.getLive_level_info());
        // The noble icon is only ever made visible here; an empty URL leaves its current
        // visibility unchanged.
        if (!TextUtils.isEmpty(room.getNoble_icon_url())) {
            nobleIcon.setVisibility(View.VISIBLE);
            imageLoader.displayImage(room.getNoble_icon_url(),nobleIcon);
        }
        if (!TextUtils.isEmpty(room.getViolations_description())) {
            errorTipLayout.setVisibility(View.VISIBLE);
            violationsText.setText(room.getViolations_description());
        } else {
            errorTipLayout.setVisibility(View.GONE);
        }
        loadNameplate(nameplateView, room.getNameplate_url());
    }

    /**
     * Clears the animation after it stops and hides the view for an empty URL. A URL containing
     * ".svga" is played as an animation, and any other URL is loaded as a still image into the
     * same view. For example, "x.svga" goes to playUrl and "x.png" goes to displayImage.
     */
    public final void loadNameplate(SVGAImageView nameplateView,String nameplateUrl) {
        if (nameplateView == null) {
            return;
        }
        nameplateView.setClearsAfterStop(true);
        if (TextUtils.isEmpty(nameplateUrl)) {
            nameplateView.setVisibility(View.GONE);
            return;
        }
        setVisibility(nameplateView, View.VISIBLE);
        if (nameplateUrl.contains(".svga")) {
            nameplateView.playUrl(nameplateUrl);
        } else {
            imageLoader.displayImage(nameplateUrl, nameplateView);
        }
    }

    @Override
    public void addViewAction() {

    }

    @Override
    public void onCreateContent() {
        // The layout must be loaded before initViews looks up its views. A missing room parameter
        // closes the widget before the presenter is asked to load anything.
        loadLayout(R.layout.widget_finish_live_anchor_kiwi);
        initViews();
        roomParam = getParamStr();
        if (TextUtils.isEmpty(roomParam)) {// 这里没有参数，做异常表示
            finish();
            return;
        }
        presenter.loadRoom(roomParam);
        presenter.loadData();
    }
}
