/*
 * Topic detail screen: it takes a TopicSquare from the navigation parameter, fills a collapsing
 * header with it and lists the topic's dynamics in a RecyclerView whose DynamicAdapter is backed
 * by the presenter. getPresenter lazily creates both the FamilyApi presenter and the image loader,
 * and the other methods read those fields directly. The list is reloaded on resume and on
 * pull-to-refresh and paged on load-more, always by topic id. The presenter reports back through
 * dataChanged, showAccostAnimation, showLikeAnimation and showMoreMenu. showMoreMenu stores the
 * chosen item in dynamic for the menu listener to act on. The app bar's scroll offset fades a
 * compact title bar in and out.
 */
package k.i.w.i.m.topic_square;

import PresenterContract.ImageLoader;
import PresenterContract.Presenter;

import app.forms.RingPopupForm;
import app.topic.square.DynamicAdapter;
import topicsquare.FamilyApi;
import topicsquare.PkContributionAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.dialog.MenuDialog;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.TopicSquare;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import menu.MenuItem;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import screen.ScreenAdapter;

import svga.SvgaCallback;

import listener.ClickListener;

public class TopicSquareDetailsWidget extends BaseWidget implements PkContributionAdapter {

    /**
     * Built in getPresenter; no other method here null-checks it before use.
     */
    public FamilyApi presenter;
    /**
     * Built in getPresenter alongside the presenter; showTopic uses it for the avatar and
     * background images.
     */
    public ImageLoader imageLoader;

    public ImageView titleBackButton;
    public ImageView secondBackButton;
    public ImageView avatarImage;
    public TextView titleNameText, personNumText;
    public ImageView pushTopicButton;
    public ConstraintLayout enterSquareLayout;
    public TextView contentText;
    public AppBarLayout appBar;
    public RecyclerView recyclerView;
    public DynamicAdapter topicAdapter;
    public View titleTopLayout;
    public View titleLayout;
    public AnsenImageView topicBgImage;
    /**
     * Navigation parameter; its id keys every dynamics request and the create-dynamic form.
     */
    public TopicSquare topic;
    /**
     * Item whose "more" menu was opened last; moreMenuListener acts on this one.
     */
    public Dynamic dynamic;


    public TopicSquareDetailsWidget(Context context) {
        super(context);
    }

    public TopicSquareDetailsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicSquareDetailsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new FamilyApi(this);
        }
        if (imageLoader == null) {
            // getPresenter returns only the presenter but also makes sure the loader exists, so
            // both are ready after one call.
            imageLoader = new ImageLoader(-1);
        }
        return presenter;
	}

    @Override
    public void addViewAction() {
        super.addViewAction();
        // All four views share clickListener, which dispatches by view id.
        setViewOnClick(titleBackButton, clickListener);
        setViewOnClick(enterSquareLayout, clickListener);
        setViewOnClick(secondBackButton, clickListener);
        setViewOnClick(pushTopicButton, clickListener);
    }
  
    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Header content is filled in after a delay rather than during creation.
        scheduleInitialLoad();
    }



    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_topic_square_kiwi);
        try {
            // A failed cast is caught and only logged, leaving topic null.
            topic = (TopicSquare) getParam();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a topic the screen is closed.
        if (topic == null) {
            finish();
        }

        // smartRefreshLayout is not declared here, so it comes from the base class; load-more is
        // switched on for paging.
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.topic_refresh_layout);
        smartRefreshLayout.setEnableLoadMore(true);

        titleTopLayout = findViewById(R.id.rl_title_top);
        topicBgImage = (AnsenImageView) findViewById(R.id.topic_bg);
        titleLayout = findViewById(R.id.rl_title);
        titleBackButton = (ImageView) findViewById(R.id.iv_title_back);
        secondBackButton = (ImageView) findViewById(R.id.iv_second_back);
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        titleNameText = (TextView) findViewById(R.id.tv_title_name);
        personNumText = (TextView) findViewById(R.id.title_person_num);
        enterSquareLayout = (ConstraintLayout) findViewById(R.id.cl_enter_square);
        contentText = (TextView) findViewById(R.id.tv_topic_content);
        pushTopicButton = (ImageView) findViewById(R.id.push_the_topic);

        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        // Drives the fade of the compact title bar while the header collapses.
        appBar.addOnOffsetChangedListener(offsetChangedListener);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // With no item animator, notifyItemChanged redraws a row without the default change
        // animation.
        recyclerView.setItemAnimator(null);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives whatever the presenter field holds at this point.
        topicAdapter = new DynamicAdapter(getContext(), presenter);
        recyclerView.setAdapter(topicAdapter);

        // The first spacing argument is 1dp converted to pixels; the other two are 0.
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(Util.dip2px(1.0F), 0, 0);
        recyclerView.addItemDecoration(itemDecoration);

        ScreenAdapter.getInstance().adapt(getActivity(), titleTopLayout);
    }

    @Override
    public void onLoadMore(RefreshLayout smartRefreshLayout) {
        super.onLoadMore(smartRefreshLayout);
        // Requests the next page for this topic.
        presenter.loadMoreDynamics(topic.getId());
    }

    @Override
    public void onRefresh(RefreshLayout smartRefreshLayout) {
        super.onRefresh(smartRefreshLayout);
        presenter.refreshDynamics(topic.getId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list each time the screen returns to the foreground, not only on
        // pull-to-refresh.
        presenter.refreshDynamics(topic.getId());
    }

    @Override
    public void showTopic(TopicSquare topic) {
        // With a null topic nothing is changed.
        if (topic == null) {
            return;
        }

        // Each field is applied only when non-empty, so missing fields leave the layout's defaults
        // in place.
        if (!TextUtils.isEmpty(topic.getImage())) {
            imageLoader.displayImage(topic.getImage(), avatarImage);
        }

        if (!TextUtils.isEmpty(topic.getName())) {
            titleNameText.setText(topic.getName());

            // The compact title bar shows the same name as the header.
            TextView titleText = (TextView) findViewById(R.id.tv_nick_name);
            titleText.setText(topic.getName());
        }

        if (!TextUtils.isEmpty(topic.getDescribe())) {
            contentText.setText(topic.getDescribe());
        }

        setVisibility(pushTopicButton, topic.isIs_show_join_talk());

        if (!TextUtils.isEmpty(topic.getUser_amount())) {
            // For example, a user_amount of "25" is shown as "25人参与中".
            personNumText.setText(topic.getUser_amount() + "人参与中");
        }

        // bg_url takes precedence; bg_image is used only when bg_url is empty.
        if (!TextUtils.isEmpty(topic.getBg_url())) {
            imageLoader.displayImage(topic.getBg_url(), topicBgImage);
        } else if (topicBgImage != null && !TextUtils.isEmpty(topic.getBg_image())) {
            imageLoader.displayImage(topic.getBg_image(), topicBgImage);
        }
    }

    @Override
    public void dataChanged(boolean isRequestAll, int position) {
        // Ends any running refresh or load-more, and marks no more data when the presenter reports
        // the last page.
        requestDataFinish(presenter.getDynamicsResponse().isLastPaged());
        // The empty-state view's visibility follows isRequestAll.
        setVisibility(R.id.rl_empty,isRequestAll);
        if(topicAdapter == null){
            return;
        }

        // Position -1 or -2 means the whole list is rebound; any other value rebinds one row, e.g.
        // 3 calls notifyItemChanged(3).
        if (position == -1 || position == -2) {
            topicAdapter.notifyDataSetChanged();
        } else {
            topicAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void showAccostAnimation(boolean isSuccess, int position) {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        // findViewByPosition returns null for a row that is not laid out, such as one scrolled off
        // screen, and then no animation plays.
        View itemView = recyclerView.getLayoutManager().findViewByPosition(position);
        if (null != itemView) {
            SVGAImageView svg = (SVGAImageView) itemView.findViewById(R.id.svga_accost);
            final AnsenTextView svgaContainer = (AnsenTextView) itemView.findViewById(R.id.iv_svga_container);
            if (null == svgaContainer) {
                MLog.d("devtag", "svgaContainer==null");
                return;
            }
            // The container is deselected while the animation plays and selected again when it
            // finishes.
            svgaContainer.setSelected(false);
            svg.setCallback(new SvgaCallback() {
                @Override
                public void onFinished() {
                    svgaContainer.setSelected(true);
                }

                @Override
                public void onPause() {

                }

                @Override
                public void onStep(int currentFrame, double percentage) {

                }

                @Override
                public void onRepeat() {

                }

            });
            // Plays the accost animation once.
            svg.setLoops(1);
            svg.playAsset("svag_dynamic_accost.svga");

        }
    }

    @Override
    public void showLikeAnimation(boolean isSuccess, int position) {
        if (recyclerView != null) {
            View itemView = recyclerView.getLayoutManager().findViewByPosition(position);
            if (null != itemView) {
                final SVGAImageView svg = (SVGAImageView) itemView.findViewById(R.id.svga_like);
                final AnsenImageView icLike = (AnsenImageView) itemView.findViewById(R.id.iv_like);
                AnsenTextView tvLike = (AnsenTextView) itemView.findViewById(R.id.tv_like);

                // The like count is updated from the presenter's copy of the item before the
                // animation starts.
                tvLike.setText(presenter.getDynamic(position).getLike_num());
                icLike.setSelected(false);
                // The like icon is hidden during the animation and shown selected when it
                // finishes.
                icLike.setVisibility(View.INVISIBLE);
                svg.setCallback(new SvgaCallback() {
                    @Override
                    public void onFinished() {
                        icLike.setVisibility(View.VISIBLE);
                        icLike.setSelected(true);
                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onStep(int currentFrame, double percentage) {

                    }

                    @Override
                    public void onRepeat() {

                    }

                });
                svg.setLoops(1);
                svg.playAsset("svag_dynamic_like.svga");
            }
        }
    }

    @Override
    public void onRefresh() {
        if (smartRefreshLayout != null) {
            scrollToTop();
            // Scrolls to the top first, then starts a refresh through the refresh layout.
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void requestDataFinish(boolean isAll) {
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            // The refresh is always ended; isAll then chooses between the no-more-data footer and
            // a normal load-more finish.
            smartRefreshLayout.finishRefresh();
            if (isAll) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        }
    }

    //置顶
    public void scrollToTop() {
        // With no items loaded nothing happens.
        int total = presenter.getDynamics().size();
        if (recyclerView != null && total > 0) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
            CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                // An offset of 0 fully expands the header; the list then jumps to its first item,
                // and the compact title bar is hidden to match the expanded state.
                appBarLayoutBehavior.setTopAndBottomOffset(0);
                recyclerView.scrollToPosition(0);
                if (titleLayout != null && titleLayout.getVisibility() == View.VISIBLE) {
                    titleLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    public void scheduleInitialLoad() {
        // After 300 ms the stored topic is shown in the header.
        postDelayed(() -> loadData(), 300L);
    }

    private void loadData() {
        showTopic(topic);
    }

    public MenuDialog.MenuClickListener moreMenuListener = new MenuDialog.MenuClickListener(){
        @Override
        public void onMenuClick(int position, MenuItem item) {
            // Dispatches on the item key; "cancle" matches no branch, so picking it calls nothing.
            if(TextUtils.equals(item.getKey(),"report")){
                // The user id is turned into a string by concatenating it with an empty string.
                presenter.report(dynamic.getId(), dynamic.getUser().getId()+"");
            }else if(TextUtils.equals(item.getKey(),"change_black")){
                presenter.changeBlack(dynamic.getUser());
            }else if(TextUtils.equals(item.getKey(),"change_follow")){
                presenter.changeFollow(dynamic.getUser());
            }else if(TextUtils.equals(item.getKey(),"look_person_info")){
                presenter.getRouter().toUserDetail(dynamic.getUser().getId());
            }
        }
    };

    @Override
    public void showMoreMenu(Dynamic d) {
        dynamic = d;
        List<MenuItem> list = new ArrayList<MenuItem>();
        // Each label follows the item's current state, e.g. a followed user gets the cancel-follow
        // label.
        list.add(new MenuItem(getString(dynamic.getUser().isFollowing()?R.string.cancel_follow:R.string.follow), "change_follow", -1));
        list.add(new MenuItem(getString(R.string.report), "report", -1));
        list.add(new MenuItem(getString(dynamic.getUser().isBlacking() ? R.string.remove_black_list : R.string.pull_black), "change_black", -1));
        list.add(new MenuItem(getString(R.string.cancel), "cancle", -1));

        // 弹出"对话框"风格的菜单
        final MenuDialog dialog = new MenuDialog(getActivity(), list);
        dialog.setMenuClickListener(moreMenuListener);
        dialog.show();
    }

    public final ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            // Both back buttons close the screen.
            if (id == R.id.iv_title_back || id == R.id.iv_second_back) {
                finish();
            } else if (id == R.id.cl_enter_square) {
                // Opens the square and then closes this screen.
                presenter.getRouter().openTopicSquare();
                finish();
            } else if (id == R.id.push_the_topic) {
                RingPopupForm ringPopupForm = new RingPopupForm();
                // The topic's id and name go to the create-dynamic screen through the form.
                ringPopupForm.setRingType(topic.getId());
                ringPopupForm.setRingText(topic.getName());
                presenter.getRouter().openCreateDynamic(ringPopupForm);
            }
        }
    };

    public final AppBarLayout.OnOffsetChangedListener offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            int absVerticalOffset = Math.abs(verticalOffset);
            int totalTopRange = appBarLayout.getTotalScrollRange();
            // For example, an offset of -400 with a total scroll range of 500 gives an alpha of
            // 0.8.
            float alpha = (float) absVerticalOffset / totalTopRange;

            // Offsets from 0 down to -305 keep the compact title bar hidden; beyond that it is
            // shown, with its alpha rising as the header collapses.
            if (verticalOffset < -305) {
                setVisibility(titleLayout, View.VISIBLE);
                titleLayout.setAlpha(alpha);
                findViewById(R.id.tv_nick_name).setAlpha(alpha);
                findViewById(R.id.iv_second_back).setAlpha(alpha);
            } else {
                setVisibility(titleLayout, View.GONE);
            }
        }
    };

}
