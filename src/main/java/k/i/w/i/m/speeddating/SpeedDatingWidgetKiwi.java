/*
 * Runs the speed-dating matching screen. The launch parameter picks "audio" or "video"; an empty
 * value shows the idle animations and the two start buttons. startDating asks for permissions,
 * then passes the type to the presenter and starts matching. The presenter calls showSpeedDating
 * back to fill in the titles, the background and the scrolling caller list. The close, back-key
 * and destroy paths post an integer event on EventBus, tell the presenter to leave matching where
 * they do, and stop the SVGA animations before finishing.
 */
package k.i.w.i.m.speeddating;

import PresenterContract.ImageLoader;
import PresenterContract.Presenter;

import speeddatingmvp.SpeedDatingPresenter;
import speeddatingmvp.SpeedDatingView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import audio.AudioManager;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.SpeedDating;
import com.app.svga.AutoSvgaImageView;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;
import com.app.util.StatusBarHelper;
import com.bravatro.kiwi.view.LoadingTextView;
import com.bravatro.kiwi.view.VerticalScrollTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import permission.DeniedPermission;
import permission.PermissionCallback;
import permission.PermissionManager;

import listener.ClickListener;

public class SpeedDatingWidgetKiwi extends BaseWidget implements SpeedDatingView {

    public SpeedDatingPresenter presenter;
    public AutoSvgaImageView speedDatingSvga, waitingSvga, audioButtonSvga, videoButtonSvga;
    public ImageView bgImage;
    public VerticalScrollTextView someoneCallingView;
    public LoadingTextView loadingText;
    public ImageLoader imageLoader;

    public String speedDatingType;

    /**
     * One listener serves all four clickable views and tells them apart by view id.
     */
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View view) {
            if (view.getId() == R.id.view_top_left) {

                closeWidget();
            } else if (view.getId() == R.id.tv_backend) {
                // While a call is in progress, the backend-wait button does nothing, so matching
                // is not left mid-call.
                if (AudioManager.getInstance().isCalling())
                    return;
                presenter.leaveMatching("wait");
                EventBus.getDefault().post(8);
                finish();
            } else if (view.getId() == R.id.iv_start_video) {
                startDating("video");
            } else if (view.getId() == R.id.iv_start_audio) {
                startDating("audio");
            }
        }
    };

    public SpeedDatingWidgetKiwi(Context context) {
        super(context);
    }

    public SpeedDatingWidgetKiwi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedDatingWidgetKiwi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An empty type only plays the idle waiting and button animations; the waiting one is chosen
     * by the user's gender. Any other type starts matching, but only after request code 1 is
     * granted. If permission is denied, nothing happens.
     */
    public void startDating(String datingType) {
        if (TextUtils.isEmpty(datingType)) {
            waitingSvga.playAsset(presenter.getUser().isMan() ? "speed_dating_waiting_man.svga" : "speed_dating_waiting_woman.svga");
            audioButtonSvga.playAsset("speed_dating_audio_btn.svga");
            videoButtonSvga.playAsset("speed_dating_video_btn.svga");
            return;
        }
        if (AudioManager.getInstance().isCalling()) return;
        PermissionManager.getInstance().requestPermissions(1, new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                // Hides the start layout once matching begins, so the buttons can't start a second
                // match.
                setVisibility(R.id.cl_start_layout, View.GONE);

                presenter.setDatingType(datingType);
                presenter.startMatching();
                // This must be set before getSpeedTypeSvga runs, because that method reads the
                // field; with "video" and a male user it returns "speed_dating_video_man.svga".
                speedDatingType = datingType;

                // The widgets are stopped and cleared first, so only the type-specific animation
                // runs on speedDatingSvga.
                playSvga(speedDatingSvga);
                playSvga(waitingSvga);
                playSvga(audioButtonSvga);
                playSvga(videoButtonSvga);
                speedDatingSvga.playAsset(getSpeedTypeSvga());
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<DeniedPermission> failedPermissions) {

            }

            @Override
            public void onForceDenied(int requestCode) {

            }
        });
    }

    /**
     * Posts event 6 and leaves matching with reason "close". This is the shared exit for the
     * top-left button and the back key.
     */
    public void closeWidget() {
        EventBus.getDefault().post(6);
        presenter.leaveMatching("close");
        finish();
    }

    /**
     * Despite its name, this stops the animation and clears the view; a null view is skipped.
     */
    public void playSvga(SVGAImageView svgaImageView) {
        if (svgaImageView != null) {
            svgaImageView.stopAnimation(true);
            svgaImageView.clear();
        }
    }

    /**
     * Returns null for any type other than "audio" or "video".
     */
    private String getSpeedTypeSvga() {
        if (TextUtils.equals(speedDatingType, "audio")) {
            return presenter.getUser().isMan() ? "speed_dating_audio_man.svga" : "speed_dating_audio_woman.svga";
        } else if (TextUtils.equals(speedDatingType, "video")) {
            return presenter.getUser().isMan() ? "speed_dating_video_man.svga" : "speed_dating_video_woman.svga";
        }
        return null;
    }

    @Override
    public void showSpeedDating(SpeedDating speedDating) {
        setText(R.id.tv_title_tip, speedDating.getTitle());
        setText(R.id.tv_sub_title_tip, speedDating.getSub_title());
        // The backend-wait button is only shown when the flag is exactly 1; otherwise its
        // visibility is left as it was.
        if (speedDating.getBackend_wait() == 1) {
            setVisibility(R.id.tv_backend, true);
            setText(R.id.tv_backend, speedDating.getBackend_wait_tip());
        }
        imageLoader.displayImage(speedDating.getBg_url(), bgImage, R.mipmap.bg_speed_dating_kiwi);
        setVisibility(R.id.tv_title_tip, true);
        setVisibility(R.id.tv_sub_title_tip, true);
        loadingText.startLoading();
        // The scroll list is fed from getContents, but it only starts when getUsers is non-null
        // and non-empty.
        if (speedDating.getUsers() != null && speedDating.getUsers().size() != 0) {
            someoneCallingView.setTextList(speedDating.getContents());
            someoneCallingView.startScroll();
        }
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.view_top_left, clickListener);
        setViewOnClick(R.id.tv_backend, clickListener);
        setViewOnClick(R.id.iv_start_audio, clickListener);
        setViewOnClick(R.id.iv_start_video, clickListener);
    }

    /**
     * Creates the presenter and the image loader lazily. imageLoader is created only here, so
     * showSpeedDating depends on this method having run first.
     */
    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new SpeedDatingPresenter(this);
        }
        if (imageLoader == null) {
            imageLoader = new ImageLoader(-1);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The launch parameter gives the initial type; an empty value goes down the idle branch of
        // startDating.
        speedDatingType = getParamStr();
        MLog.d("snn", " SpeedDatingWidgetKiwi speedDatingType : " + speedDatingType);
        startDating(speedDatingType);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_speed_dating_kiw);
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        videoButtonSvga = (AutoSvgaImageView) findViewById(R.id.iv_start_video);
        audioButtonSvga = (AutoSvgaImageView) findViewById(R.id.iv_start_audio);
        waitingSvga = (AutoSvgaImageView) findViewById(R.id.svga_speed_waiting);
        speedDatingSvga = (AutoSvgaImageView) findViewById(R.id.svga_speed_dating);
        someoneCallingView = (VerticalScrollTextView) findViewById(R.id.tv_someone_calling);
        loadingText = (LoadingTextView) findViewById(R.id.tv_sub_title_tip);
        StatusBarHelper.setStatusBarColor(getActivity(), android.R.color.transparent, true);
        StatusBarHelper.setStatusBarDarkMode(getActivity());
    }

    @Override
    public void onDestroy() {
        someoneCallingView.stopScroll();
        playSvga(speedDatingSvga);
        playSvga(waitingSvga);
        playSvga(audioButtonSvga);
        playSvga(videoButtonSvga);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key leaves matching through closeWidget, but the event still goes on to the
        // superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWidget();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unlike closeWidget, this posts 6 and finishes without calling leaveMatching.
     */
    @Override
    public void onBack() {
        EventBus.getDefault().post(6);
        finish();
    }
}
