/*
 * A RelativeLayout that shows a two-sided PK match over two video surfaces: a score bar, a
 * countdown, win, lose or tie icons, two contribution lists and the opponent's status, mute state
 * and profile. Events arrive through onMessage: START leads to showStart, RESULT leads to
 * showResult, and CLEAR tears everything down and cancels the timer. Both show methods drive
 * shared helpers: startCountDown for the timer text, and resetScore with updateScore for the bar
 * width. Surfaces are placed by setSurfaceView and attachSurface, and clearViews removes them.
 * User actions and state changes go out through the optional PkCallback, which is null-checked
 * before each use.
 */
package k.i.w.i.m.live.views;

import PresenterContract.ImageLoader;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenImageView;
import com.app.model.protocol.bean.LiveFight;
import com.app.model.protocol.bean.User;
import com.app.util.DisplayHelper;
import com.app.util.MLog;

import timeutil.TimeFormatter;

import surface.SurfaceManager;

import java.util.List;

import k.i.w.i.m.live.R;

import event.LiveEvent;

import listener.ClickListener;

/**
 * PK View
 */
public class SeeLivePKViewKiwi extends RelativeLayout {

    public ImageLoader imageLoader;
    /**
     * Optional receiver for surface, PK, mic, mute, cover and user events; every call site checks
     * it for null, so a missing callback only drops the events.
     */
    public PkCallback callBack;
    /**
     * Static, so it is shared by every instance and overwritten by each initViews; it holds the
     * shorter screen side in pixels, so the value is the same in portrait and landscape.
     */
    public static int screenWidth;
    /**
     * The narrowest the own-side score bar may get, and also how far it must stay from the full
     * width, so each side keeps at least 65dp of visible bar.
     */
    public static int minBarWidth = DisplayHelper.dp2px(65);
    public View rootView; // root view
    public RelativeLayout mySurfaceContainer;  // 我方 surface 容器
    public RelativeLayout otherSurfaceContainer;  // 对方 surface 容器
    public ImageView pkTimeTagImage;//背景标签
    public ImageView myResultImage; //我的胜/负/平 图标
    public ImageView otherResultImage; //对方的胜/负/平 图标
    public View contributionLayout; //贡献值layout
    public View otherRectifyLayout; //对方整改
    public TextView otherRectifyText; //整改文字
    public TextView otherLeaveText; //对方离开
    public AnsenImageView otherMuteImage; //对方是否是mute
    public View otherInfoLayout;//对方头像显示的
    public AnsenImageView otherAvatarImage;//对方头像
    public TextView otherNicknameText;//对方昵称显示
    public TextView otherTipText;//对方提示
    public ImageView centerPkImage;//中间的pk 图标
    public View myRectifyLayout; //我自己整改
    public TextView myRectifyText; //我自己整改文字
    public TextView myLeaveText;//我自己离开
    public TextView ourContributionText;//我方贡献值
    public TextView otherContributionText;//对方贡献值
    public View contributionProgressLayout;//进度条
    public TextView timeText;//时间
    /**
     * Only the most recent timer is kept; startCountDown, release and onMessage(CLEAR) cancel it
     * before it is replaced or the view is cleared.
     */
    public CountDownTimer countDownTimer;//倒计时
    public RecyclerView myContributionList; //我方贡献榜
    public RecyclerView otherContributionList; //对方贡献榜
    /**
     * Its state field is set by showStart and showResult and read by the adapter after refresh;
     * the other side's adapter works the same way.
     */
    public PkContributionAdapter myContributionAdapter;
    public PkContributionAdapter otherContributionAdapter;
    public ImageView myAceImage;
    public ImageView otherAceImage;
    public View pkTimeLayout; //时间框
    /**
     * Created lazily for an Integer passed to setSurfaceView and reused until clearViews sets it
     * back to null.
     */
    public SurfaceView otherSurface; //对方 surface
    public View otherCoverView;//cover view

    /**
     * Delegates to the two-argument constructor, so initViews runs once whichever way the view is
     * built.
     */
    public SeeLivePKViewKiwi(Context context) {
        this(context, null);
    }

    public SeeLivePKViewKiwi(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Inflating with attachToRoot true returns this view itself, so view.findViewById and plain
     * findViewById find the same children. screenWidth must be set and both containers found
     * before adjustSurfaceSize runs, because that method reads all three.
     */
    public void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_live_pk_kiwi, this, true);
        imageLoader = new ImageLoader(-1);
        screenWidth = Math.min(DisplayHelper.getWidthPixels(), DisplayHelper.getHeightPixels());

        rootView = view.findViewById(R.id.cl_root);
        // surface
        mySurfaceContainer = (RelativeLayout) view.findViewById(R.id.rl_pk_me);
        otherSurfaceContainer = (RelativeLayout) view.findViewById(R.id.rl_pk_other);
        adjustSurfaceSize();
        //progress
        contributionProgressLayout = view.findViewById(R.id.rl_contribution_progress);
        contributionLayout = view.findViewById(R.id.ll_pk_contribution);
        ourContributionText = (TextView) view.findViewById(R.id.tv_our_contribution);
        otherContributionText = (TextView) view.findViewById(R.id.tv_others_contribution);
        centerPkImage = (ImageView) view.findViewById(R.id.iv_center_pk);
        //result image 胜负图标
        myResultImage = (ImageView) view.findViewById(R.id.iv_pk_my_result);
        otherResultImage = (ImageView) view.findViewById(R.id.iv_pk_other_result);
        //tip text
        otherTipText = (TextView) view.findViewById(R.id.tv_other_tip);
        otherMuteImage = (AnsenImageView) view.findViewById(R.id.iv_other_mute);
        otherInfoLayout = view.findViewById(R.id.ll_other_info);
        otherAvatarImage = (AnsenImageView) view.findViewById(R.id.iv_pk_other_avatar);
        otherNicknameText = (TextView) view.findViewById(R.id.tv_pk_other_nickname);
        pkTimeLayout = view.findViewById(R.id.rl_pk_time);
        pkTimeTagImage = (ImageView) view.findViewById(R.id.iv_pktime_tag);
        timeText = (TextView) view.findViewById(R.id.tv_time);
        myContributionList = (RecyclerView) findViewById(R.id.recyclerview_my_contribution);
        myContributionAdapter = new PkContributionAdapter(true);
        // The own-side list runs horizontally in reverse, so its first item sits at the right
        // edge, next to the centre of the screen.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setReverseLayout(true);
        myContributionList.setLayoutManager(layoutManager);
        myContributionList.setAdapter(myContributionAdapter);
        otherContributionList = (RecyclerView) findViewById(R.id.recyclerview_other_contribution);
        otherContributionAdapter = new PkContributionAdapter(false);
        // The opponent's list is a grid with four columns rather than a single row.
        GridLayoutManager layoutManager2 = new GridLayoutManager(context, 4);
        otherContributionList.setLayoutManager(layoutManager2);
        otherContributionList.setAdapter(otherContributionAdapter);
        // Both adapters share one listener, so any row click ends up in callBack.onUserClick.
        myContributionAdapter.setListener(contributionListener);
        otherContributionAdapter.setListener(contributionListener);
        myAceImage = (ImageView) view.findViewById(R.id.iv_our_ace);
        otherAceImage = (ImageView) view.findViewById(R.id.iv_other_ace);
        myRectifyLayout = view.findViewById(R.id.rl_my_rectify);
        myRectifyText = (TextView) view.findViewById(R.id.tv_my_rectify);
        myLeaveText = (TextView) view.findViewById(R.id.tv_my_leave);
        otherRectifyLayout = view.findViewById(R.id.rl_other_rectify);
        otherRectifyText = (TextView) view.findViewById(R.id.tv_other_rectify);
        otherLeaveText = (TextView) view.findViewById(R.id.tv_other_leave);
        otherCoverView = view.findViewById(R.id.view_other_cover);
        // The root and the cover both use the same click listener, which tells them apart by view
        // id.
        rootView.setOnClickListener(clickListener);
        otherMuteImage.setOnClickListener(clickListener);
        otherCoverView.setOnClickListener(clickListener);
    }

    /**
     * 倒计时显示
     *
     * @param seconds
     */
    public final void startCountDown(int seconds) {
        // Cancelling first leaves only one timer writing to timeText when a new countdown starts.
        // A value below 1 stops any running timer and shows zero before returning.
        if (countDownTimer != null) {
            countDownTimer.cancel(); // 取消
        }
        if (seconds < 1) {
            timeText.setText("00:00");
            return;
        }
        timeText.setText(TimeFormatter.formatSeconds(seconds));
        // The total is given in milliseconds with one tick per second. onTick receives the
        // milliseconds remaining, and integer division truncates them; for example, 89 600 ms left
        // shows 89 seconds.
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long seconds) {
                long left = seconds / 1000;
                if (timeText != null) {
                    timeText.setText(TimeFormatter.formatSeconds(left));
                }
                if (left == 0) {
                    MLog.d("xiaoming", "ws onTick");

                }
            }

            @Override
            public void onFinish() {
                if (timeText != null) {
                    timeText.setText("00:00");
                }
                MLog.d("xiaoming", "ws onFinish");
            }
        }.start(); //开始倒计时
    }

    /**
     * 调整双方surface 大小
     */
    public final void adjustSurfaceSize() {
        // Each container takes half the screen width and 1.4227 times that as its height. With
        // screenWidth 1080, the width is 540 and the height is (int)(1080 × 1.4227 / 2) =
        // (int)768.258 = 768.
        ViewGroup.LayoutParams params = mySurfaceContainer.getLayoutParams();
        params.width = screenWidth / 2;
        params.height = (int) (screenWidth * 1.4227 / 2);
        mySurfaceContainer.setLayoutParams(params);
        // 对方的surface 大小设置
        ViewGroup.LayoutParams params2 = otherSurfaceContainer.getLayoutParams();
        params2.width = screenWidth / 2;
        params2.height = (int) (screenWidth * 1.4227 / 2);
        otherSurfaceContainer.setLayoutParams(params2);
    }

    /**
     * 更新排行榜
     *
     * @param fight
     * @param isMine
     */
    public void updateRanks(LiveFight fight, boolean isMine) {
        // The list always comes from fight.getRanks(); isMine only decides which adapter receives
        // it.
        List<User> mRanks = fight.getRanks();
        if (isMine) myContributionAdapter.setData(mRanks);
        else otherContributionAdapter.setData(mRanks);
    }

    /**
     * 释放资源
     */
    public void release() {
        // Stops the timer first, so no later tick writes to timeText after the views have been
        // cleared and hidden.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        clearViews();

    }

    /**
     * 更新score
     *
     * @param fight
     */
    public void updateScore(LiveFight fight) {
        ViewGroup.LayoutParams params = ourContributionText.getLayoutParams();
        int ourWidth = 0;
        int total = fight.getTotal_score();
        // When the total score is zero or less, nothing changes: the bar keeps its width and both
        // labels keep their old text, which avoids a division by zero.
        if (total > 0) {
            // The product is computed as a long so that screenWidth times a large score cannot
            // overflow before the division. With screenWidth 1080, score 10 and total 100, this
            // gives 108; if minBarWidth were 195, the bar would be clamped to 195. With a score of
            // 95 it gives 1026, clamped down to 1080 − 195 = 885.
            ourWidth = (int) ((long) screenWidth * fight.getScore() / fight.getTotal_score());
            if (ourWidth < minBarWidth) params.width = minBarWidth;
            else if (ourWidth > screenWidth - minBarWidth) params.width = screenWidth - minBarWidth;
            else params.width = ourWidth;
            ourContributionText.setText(String.format("我方 %d", fight.getScore()));
            // The opponent's label shows getOther_score, while the width above uses
            // getTotal_score, so only the own-side width is derived from the ratio.
            otherContributionText.setText(String.format("%d 对方", fight.getOther_score()));
            ourContributionText.setLayoutParams(params);
        }
    }

    /**
     * 清除view
     */
    public final void clearViews() {
        // The own surface is removed and handed to onSurfaceRemoved, so the callback receives it
        // after it leaves this layout.
        if (mySurfaceContainer.getChildCount() > 0) {
            SurfaceView surface = (SurfaceView) mySurfaceContainer.getChildAt(0);
            mySurfaceContainer.removeView(surface);
            if (callBack != null) callBack.onSurfaceRemoved(surface);
        }
        if (otherSurfaceContainer.getChildCount() > 0) {
            SurfaceView surface = (SurfaceView) otherSurfaceContainer.getChildAt(0);
            otherSurfaceContainer.removeView(surface);
            // Clearing the reference makes the next Integer passed to setSurfaceView create and
            // bind a new surface instead of reusing this one.
            otherSurface = null; // 置空
        }
        // 隐藏所有 PK 控件
        contributionProgressLayout.setVisibility(View.GONE);
        contributionLayout.setVisibility(View.GONE);
        centerPkImage.setVisibility(View.GONE);
        myResultImage.setVisibility(View.GONE);
        otherResultImage.setVisibility(View.GONE);
        otherTipText.setVisibility(View.GONE);
        otherMuteImage.setVisibility(View.GONE);
        otherMuteImage.setSelected(false);
        otherInfoLayout.setVisibility(View.GONE);
        pkTimeLayout.setVisibility(View.GONE);
        otherRectifyLayout.setVisibility(View.GONE);
        otherLeaveText.setVisibility(View.GONE);
        myRectifyLayout.setVisibility(View.GONE);
        myLeaveText.setVisibility(View.GONE);
        // Hiding the whole view as well means any later non-CLEAR message in onMessage has to make
        // it visible again.
        setVisibility(View.GONE);
    }

    public void setSurfaceView(int uid, Object object) {
        // The argument's type picks the side: a SurfaceView goes into the own container, and an
        // Integer is used to bind the opponent's surface. Any other type is ignored.
        if (object instanceof SurfaceView) {
            SurfaceView surface = (SurfaceView) object;
            attachSurface(mySurfaceContainer, surface);
        } else if (object instanceof Integer) {
            if (otherSurface == null) {
                // The opponent's surface is created and bound only once; while otherSurface is
                // non-null, a different Integer does not rebind it.
                otherSurface = SurfaceManager.getInstance().createSurfaceView();
                SurfaceManager.getInstance().bindSurface(otherSurface, (Integer) object);
            }
            attachSurface(otherSurfaceContainer, otherSurface);
        }
    }

    public void setRankList(List<User> list, boolean isMine) {
        (isMine ? myContributionAdapter : otherContributionAdapter).setData(list);
    }

    public void updateLiveStatus(LiveFight liveFight) {
        // The status picks one overlay: 0 shows the mute icon and profile, 1 shows the leave text,
        // and 2 shows the rectify text. Both texts come from getLive_describe. Any other value
        // leaves every view as it was.
        if (liveFight.getLive_status() == 0) {
            otherRectifyLayout.setVisibility(View.GONE);
            otherLeaveText.setVisibility(View.GONE);
            otherMuteImage.setVisibility(View.VISIBLE);
            otherInfoLayout.setVisibility(View.VISIBLE);
        } else if (liveFight.getLive_status() == 1) {
            otherRectifyLayout.setVisibility(View.GONE);
            otherLeaveText.setVisibility(View.VISIBLE);
            otherLeaveText.setText(liveFight.getLive_describe());
            otherMuteImage.setVisibility(View.GONE);
            otherInfoLayout.setVisibility(View.GONE);
        } else if (liveFight.getLive_status() == 2) { //说明在整改
            otherRectifyLayout.setVisibility(View.VISIBLE);
            otherLeaveText.setVisibility(View.GONE);
            otherRectifyText.setText(liveFight.getLive_describe());
            otherMuteImage.setVisibility(View.GONE);
            otherInfoLayout.setVisibility(View.GONE);
        }
    }

    public void updateRectifyStatus(LiveFight liveFight) {
        // Same status mapping as updateLiveStatus, but for the own side, which has no mute icon or
        // profile to toggle.
        if (liveFight.getLive_status() == 0) {
            myRectifyLayout.setVisibility(View.GONE);
            myLeaveText.setVisibility(View.GONE);
        } else if (liveFight.getLive_status() == 1) {
            myRectifyLayout.setVisibility(View.GONE);
            myLeaveText.setVisibility(View.VISIBLE);
            myLeaveText.setText(liveFight.getLive_describe());
        } else if (liveFight.getLive_status() == 2) { //说明在整改
            myRectifyLayout.setVisibility(View.VISIBLE);
            myLeaveText.setVisibility(View.GONE);
            myRectifyText.setText(liveFight.getLive_describe());
        }
    }

    /**
     * Synchronized on this view, so only one message is handled at a time. CLEAR returns early
     * because clearViews hides the view, while every other code first makes it visible.
     */
    public synchronized void onMessage(int what, Object object) {
        if (what == LiveEvent.CLEAR) {
            clearViews();
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            return;
        }
        setVisibility(View.VISIBLE);
        // UPDATE does nothing beyond the visibility set just above.
        if (what == LiveEvent.UPDATE) {

        } else if (what == LiveEvent.START) {
            if (object instanceof LiveFight) {
                showStart((LiveFight) object);
            }
        } else if (what == LiveEvent.RESULT) { //pk 战果
            if (object instanceof LiveFight) {
                showResult((LiveFight) object);
            }
        }
    }

    /**
     * 显示结果
     *
     * @param bean
     */
    public final void showResult(LiveFight bean) {
        pkTimeLayout.setVisibility(View.VISIBLE);
        pkTimeTagImage.setImageResource(R.mipmap.icon_pk_time_punishment);
        // The countdown now runs over the punishment seconds, and the tag image is switched to
        // mark that phase.
        this.startCountDown(bean.getPunish_seconds());
        contributionProgressLayout.setVisibility(View.VISIBLE);
        // The score is rebuilt only for data from an HTTP fetch; otherwise the bar keeps the width
        // from the latest updateScore.
        if (bean.isFromHttp()) {
            resetScore();
            updateScore(bean);
        }
        contributionLayout.setVisibility(View.VISIBLE);
        myResultImage.setVisibility(View.VISIBLE);
        otherResultImage.setVisibility(View.VISIBLE);
        // Result 0 shows the lose icon on the own side and the win icon on the opponent's, yet it
        // is myAceImage that becomes visible. Result 1 is the reverse, and 2 is a tie. Other
        // values show both result views with whatever image they held before.
        if (bean.getResult() == 0) {
            myResultImage.setImageResource(R.mipmap.icon_pk_lose);
            otherResultImage.setImageResource(R.mipmap.icon_pk_win);
            myAceImage.setVisibility(View.VISIBLE);
            otherAceImage.setVisibility(View.GONE);
            // 判断成功失败
            myContributionAdapter.state = PkContributionAdapter.STATE_LOSE;
            otherContributionAdapter.state = PkContributionAdapter.STATE_WIN;
        } else if (bean.getResult() == 1) {
            myResultImage.setImageResource(R.mipmap.icon_pk_win);
            otherResultImage.setImageResource(R.mipmap.icon_pk_lose);
            myAceImage.setVisibility(View.GONE);
            otherAceImage.setVisibility(View.VISIBLE);
            // 判断成功失败
            myContributionAdapter.state = PkContributionAdapter.STATE_WIN;
            otherContributionAdapter.state = PkContributionAdapter.STATE_LOSE;
        } else if (bean.getResult() == 2) {
            myResultImage.setImageResource(R.mipmap.icon_pk_tie);
            otherResultImage.setImageResource(R.mipmap.icon_pk_tie);
            myAceImage.setVisibility(View.GONE);
            otherAceImage.setVisibility(View.GONE);
            // 判断成功失败
            myContributionAdapter.state = PkContributionAdapter.STATE_TIE;
            otherContributionAdapter.state = PkContributionAdapter.STATE_TIE;
        }
        // The adapters are refreshed after their state is set, so the rows are redrawn with the
        // win, lose or tie styling.
        myContributionAdapter.refresh();
        otherContributionAdapter.refresh();
        otherMuteImage.setVisibility(View.VISIBLE);
        // A mic_status of 0 marks the opponent as muted, both on the icon and in
        // onMicChanged(true).
        otherMuteImage.setSelected(bean.getMic_status() == 0 ? true : false);
        if (callBack != null) {
            callBack.onMicChanged(bean.getMic_status() == 0 ? true : false);
        }
        // onPkStart fires here too, but only for data from an HTTP fetch.
        if (callBack != null && bean.isFromHttp()) {
            callBack.onPkStart(bean);
        }
        otherInfoLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(bean.getOther_nickname())) {
            otherNicknameText.setText(bean.getOther_nickname());
        }
        if (!TextUtils.isEmpty(bean.getOther_avatar_url())) {
            imageLoader.displayImage(bean.getOther_avatar_url(), otherAvatarImage);
        }
    }

    /**
     * 开始
     *
     * @param bean
     */
    public final void showStart(LiveFight bean) {
        pkTimeLayout.setVisibility(View.VISIBLE);
        pkTimeTagImage.setImageResource(R.mipmap.icon_pk_time_tag); //背景设置
        // The countdown runs over the remaining seconds, while getTotal_seconds below is used to
        // work out how long the match has already run.
        this.startCountDown(bean.getSeconds());
        myResultImage.setVisibility(View.GONE);
        otherResultImage.setVisibility(View.GONE);
        centerPkImage.setVisibility(View.VISIBLE);
        // The centre PK icon stays up for the first seconds of a match. With 300 total and 300
        // left, nothing has elapsed, so it hides after the default 3 s. With 300 and 299, it hides
        // after 1 s. With 300 and 200, 100 s have elapsed, so it hides at once.
        int delay = 3;
        if (bean.getTotal_seconds() - bean.getSeconds() > 0) {
            delay = bean.getTotal_seconds() - bean.getSeconds(); // 已进行的秒数
        }
        if (delay <= 3) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    centerPkImage.setVisibility(View.GONE);
                }
            }, delay * 1000); // 显示开始
        } else {
            centerPkImage.setVisibility(View.GONE);
        }
        contributionProgressLayout.setVisibility(View.VISIBLE);
        // The bar is reset to half width and zero before updateScore; if the total score is not
        // positive, that neutral state is what stays on screen.
        resetScore();
        updateScore(bean);
        contributionLayout.setVisibility(View.VISIBLE);
        myAceImage.setVisibility(View.GONE);
        otherAceImage.setVisibility(View.GONE);
        myContributionAdapter.state = PkContributionAdapter.STATE_TIE;
        otherContributionAdapter.state = PkContributionAdapter.STATE_TIE;
        // Passing null empties both contribution lists, so ranks from an earlier match do not show
        // in the new one.
        myContributionAdapter.setData(null); // 先清空 列表
        otherContributionAdapter.setData(null); // 先清空 列表
        otherTipText.setVisibility(View.GONE);
        otherMuteImage.setVisibility(View.VISIBLE);
        otherMuteImage.setSelected(bean.getMic_status() == 0 ? true : false);
        if (callBack != null) {
            callBack.onMicChanged(bean.getMic_status() == 0 ? true : false);
        }
        if (callBack != null && bean.isFromHttp()) {
            callBack.onPkStart(bean);
        }
        otherInfoLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(bean.getOther_nickname())) {
            otherNicknameText.setText(bean.getOther_nickname());
        }
        if (!TextUtils.isEmpty(bean.getOther_avatar_url())) {
            imageLoader.displayImage(bean.getOther_avatar_url(), otherAvatarImage);
        }
    }

    /**
     * This is a no-op when the group already holds a SurfaceView at index 0. Otherwise the surface
     * is first detached from any previous parent, because Android refuses to add a view that
     * already has one.
     */
    public final void attachSurface(ViewGroup group, SurfaceView surface) {
        if (surface != null) {
            if (group.getChildAt(0) instanceof SurfaceView) {
                return;
            }
            ViewGroup parent = (ViewGroup) surface.getParent();
            if (parent != null) {
                parent.removeView(surface);
            }
        }
        // Index 0 places the surface beneath the group's other children. Media overlay places it
        // above a regular SurfaceView in the same window, so the two video surfaces can overlap
        // correctly.
        group.addView(surface, 0, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        surface.setZOrderMediaOverlay(true);
    }

    /**
     * Only updates the icon and fires no callback. It is the way a change requested through
     * onMuteChanged can be shown.
     */
    public void setMuted(boolean mute) {
        if (otherMuteImage != null) {
            otherMuteImage.setSelected(mute);
        }
    }

    /**
     * 重置分数进度
     */
    public void resetScore() {
        ViewGroup.LayoutParams params = ourContributionText.getLayoutParams();
        // Half the screen width gives an even split between the two sides before any score is
        // known.
        params.width = screenWidth / 2;
        ourContributionText.setLayoutParams(params);
        ourContributionText.setText(String.format("我方 %d", 0));
        otherContributionText.setText(String.format("%d 对方", 0));
    }

    public void setCallBack(PkCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * 点击listener
     */
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            // Nothing happens without a callback.
            if (callBack == null) return;
            // Root clicks return without a callback.
            if (v.getId() == R.id.cl_root) return;
            if (v.getId() == R.id.view_other_cover) {
                callBack.onOtherCoverClick();
            } else if (v.getId() == R.id.iv_other_mute) {
                // The value sent is the opposite of what the icon shows now. The icon itself does
                // not change here, so it keeps its old state until setMuted or a new mic status
                // updates it.
                callBack.onMuteChanged(!otherMuteImage.isSelected());
            }
        }
    };

    /**
     * contribution listener
     */
    public PkContributionAdapter.ContributionListener contributionListener = new PkContributionAdapter.ContributionListener() {
        @Override
        public void onContributionClick(View v, User user, boolean isMine) {
            // Only the clicked user is forwarded; whether the row came from the own list or the
            // opponent's list is not passed on.
            if (callBack != null) callBack.onUserClick(user);
        }
    };

    /**
     * 回调
     */
    public interface PkCallback {
        /**
         * Receives the own-side surface after clearViews has removed it from this layout. The
         * opponent's surface is not reported here.
         */
        void onSurfaceRemoved(SurfaceView surfaceView);

        /**
         * Called from both showStart and showResult, and only when the data came from an HTTP
         * fetch.
         */
        void onPkStart(LiveFight live);

        /**
         * Called from a tap on the mute icon, with the negation of the icon's current selected
         * state.
         */
        void onMuteChanged(boolean isMine);

        /**
         * Receives true when mic_status is 0; showStart and showResult call it with every START or
         * RESULT message.
         */
        void onMicChanged(boolean mute);

        /**
         * Fired by a tap on the cover view over the opponent's area.
         */
        void onOtherCoverClick();

        /**
         * Fired by a row tap in either contribution list.
         */
        void onUserClick(User user);
    }
}
