/*
 * Shows the end screen of a live room: reads the room id passed to the widget, asks the presenter
 * to load that room and its recommendations, and fills the header views when the presenter calls
 * back showRoom. onCreateContent inflates the layout, binds the views in initViews, then starts
 * the loads. getPresenter creates the presenter once and also builds imageLoader, which showRoom
 * and loadNameplate need. The follow, change-batch, back and avatar views share one ClickListener
 * that routes each click by view id to the presenter or to finish.
 */
package k.i.w.i.m.live.seelive.finish;

import finishlive.FamilyChatView;
import finishlive.RecommendAdapter;
import finishlive.SeeLivePresenter;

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
import com.app.svga.SVGAImageView;
import com.app.views.LevelView;

import k.i.w.i.m.live.R;

import listener.ClickListener;

/**
 * 直播结束页Kiwi
 */
public class FinishSeeLiveWidgetKiwi extends BaseWidget implements FamilyChatView {

    /**
     * 错误提示框
     */
    public View errorTipView;
    /**
     * 主播违规描述
     */
    public TextView violationsView;
    /**
     * 贵族图标
     */
    public ImageView nobleView;
    /**
     * 主播头像
     */
    public ImageView avatarView;
    /**
     * 关注按钮
     */
    public TextView followView;
    /**
     * 主播昵称
     */
    public TextView nicknameView;
    /**
     * 财富等级
     */
    public LevelView fortuneLevelView;
    /**
     * 直播等级
     */
    public LevelView liveLevelView;
    /**
     * 换一批按钮
     */
    public TextView changeBatchView;
    /**
     * 空视图提示
     */
    public TextView emptyView;
    /**
     * 返回按钮
     */
    public TextView backHomeView;
    /**
     * 相关推荐列表
     */
    public RecyclerView recyclerView;
    /**
     * 主播挂饰
     */
    public SVGAImageView nameplateView;

    /**
     * Created lazily in getPresenter and shared with the recommend adapter and the click listener.
     */
    public SeeLivePresenter presenter;
    /**
     * Rebuilt with a -1 argument on every getPresenter call; showRoom and loadNameplate load all
     * their images through it.
     */
    public ImageLoader imageLoader;
    /**
     * 相关推荐列表适配器
     */
    public RecommendAdapter adapter;

    /**
     * 传递参数，备注：直播间房间号
     */
    public String paramStr;

    public FinishSeeLiveWidgetKiwi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FinishSeeLiveWidgetKiwi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FinishSeeLiveWidgetKiwi(Context context) {
        super(context);
    }

    /**
     * Toggles the empty hint and always asks the adapter to redraw, so the grid reflects the
     * presenter's current list whether or not it is empty.
     */
    @Override
    public void showEmpty(boolean empty) {
        setVisibility(emptyView, empty ? View.VISIBLE : View.GONE);
        RecyclerView.Adapter adapter1 = adapter;
        if (adapter1 != null) {
            adapter1.notifyDataSetChanged();
        }
    }

    public void initViews() {
        errorTipView = (View) findViewById(R.id.ll_error_tip);
        violationsView = (TextView) findViewById(R.id.tv_violations_description);
        nobleView = (ImageView) findViewById(R.id.iv_noble);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        followView = (TextView) findViewById(R.id.tv_follow);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        fortuneLevelView = (LevelView) findViewById(R.id.fortune_level);
        liveLevelView = (LevelView) findViewById(R.id.live_level);
        changeBatchView = (TextView) findViewById(R.id.tv_change_batch);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        backHomeView = (TextView) findViewById(R.id.tv_backhome);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // A span count of 2 lays the recommended rooms out two per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The adapter gets the presenter held at this moment, so the presenter has to exist before
        // initViews runs.
        adapter = new RecommendAdapter(presenter);
        recyclerView.setAdapter(adapter);

        nameplateView = (SVGAImageView) findViewById(R.id.svga_nameplate_tag);

        // All four clickable views share one listener, which tells them apart by id.
        followView.setOnClickListener(clickListener);
        changeBatchView.setOnClickListener(clickListener);
        backHomeView.setOnClickListener(clickListener);
        avatarView.setOnClickListener(clickListener);

    }

    /**
     * An index for which the presenter has no item is ignored; otherwise the index is stored on
     * the current menu and the helper redraws that menu, e.g. selectIndex(5) does nothing when
     * getItem(5) is null.
     */
    @Override
    public void selectIndex(int index) {
        if (presenter.getItem(index) == null) {
            return;
        }
        presenter.getCurrentMenu().setSelectIndex(index);
        presenter.getHelper().updateItem(presenter.getCurrentMenu());
    }

    @Override
    public void addViewAction() {
        setViewOnClick(followView, clickListener);
    }

    /**
     * The presenter is built only once, but the image loader is replaced on every call.
     */
    @Override
    public Presenter getPresenter() {
        if (presenter == null)
            presenter = new SeeLivePresenter(this);
        imageLoader = new ImageLoader(-1);
        return presenter;
    }

    /**
     * A null room leaves every view as it was. The noble icon and the violation tip are shown only
     * when their strings are non-empty and are hidden otherwise, so values from an earlier room do
     * not remain.
     */
    @Override
    public void showRoom(Room room) {
        if (null == room) {
            return;
        }
        imageLoader.displayImage(room.getAvatar_url(), avatarView, R.mipmap.icon_default_avatar);
        nicknameView.setText(room.getNickname());
        followView.setSelected(room.isFollowing());
        fortuneLevelView.setLevel(room.getFortune_level_info());
        liveLevelView.setLevel(room.getLive_level_info());
        if (!TextUtils.isEmpty(room.getNoble_icon_url())) {
            nobleView.setVisibility(View.VISIBLE);
            imageLoader.displayImage(room.getNoble_icon_url(), nobleView);
        } else {
            nobleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(room.getViolations_description())) {
            errorTipView.setVisibility(View.VISIBLE);
            violationsView.setText(room.getViolations_description());
        } else {
            errorTipView.setVisibility(View.GONE);
        }

        loadNameplate(nameplateView, room.getNameplate_url());
    }

    @Override
    public void setFollowed(boolean value) {
        followView.setSelected(value);
    }

    /**
     * A null view is a no-op. An empty URL hides the view; a URL containing ".svga" anywhere, such
     * as "a.svga?v=2", plays as a looping animation, and any other URL loads as a still image.
     */
    public final void loadNameplate(SVGAImageView svgaImageView, String nameplate) {
        if (svgaImageView == null) {
            return;
        }
        svgaImageView.setLooping(true);
        if (TextUtils.isEmpty(nameplate)) {
            svgaImageView.setVisibility(View.GONE);
        } else {
            setVisibility(svgaImageView, View.VISIBLE);
            if (nameplate.contains(".svga")) {
                svgaImageView.playUrl(nameplate);
            } else {
                imageLoader.displayImage(nameplate, svgaImageView);
            }
        }
    }

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View view) {
            if (view.getId() == R.id.tv_follow) {
                //关注
                presenter.followAnchor();
            } else if (view.getId() == R.id.tv_change_batch) {
                //换一批
                presenter.changeBatch();
            } else if (view.getId() == R.id.tv_backhome) {
                //返回首页
                finish();
            } else if (view.getId() == R.id.iv_avatar) {
                // The avatar opens the user's detail page only when the presenter already has an
                // anchor.
                if(presenter.getAnchor() != null){
                    presenter.getRouter().toUserDetail(presenter.getAnchor().getUser_id());
                }
            }
        }
    };

    /**
     * The layout must be loaded before initViews looks up the views. An empty room id closes the
     * widget before any request is made; otherwise the room, the recommendations and a first batch
     * are requested in that order.
     */
    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_finish_live_kiwi);
        initViews();
        paramStr = getParamStr();
        if (TextUtils.isEmpty(paramStr)) {
            finish();
            return;
        }
        presenter.loadRoom(paramStr);
        presenter.loadRecommend();
        presenter.changeBatch();
    }
}
