/*
 * Shows the result of a liveness check. onAfterCreate takes the RealPersonAuth left in the cache
 * under "real_person_auth", shows its photo, and asks the presenter to upload the avatar and photo
 * URLs. The presenter then answers through setLoading, onAuthSuccess or onRequestFailed. The
 * passed flag set from that answer is what goBack puts in the cache under "close_prev".
 */
package k.i.w.i.m.livecertifresult;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.RealPersonAuth;

import PresenterContract.ImageLoader;
import PresenterContract.Presenter;
import app.realperson.RealPersonAuthPresenter;
import app.realperson.RealPersonAuthView;
import k.i.w.i.m.livingcertif.R;

/**
 * The liveness result: the photo the camera took is submitted with its two frames (the presenter
 * uploads them), and the backend's verdict is shown; a failed check can be taken again.
 */
public class LivecertifResultWidgetKiwi extends BaseWidget implements RealPersonAuthView {
    private RealPersonAuthPresenter presenter;
    private TextView resultText;
    private TextView retryButton;
    /**
     * True only after an answer with status 1; false while no answer has come, after a failed
     * request, or for any other status.
     */
    private boolean passed;

    public LivecertifResultWidgetKiwi(Context context) {
        super(context);
    }

    public LivecertifResultWidgetKiwi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new RealPersonAuthPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_living_result);
        resultText = findViewById(R.id.tv_result);
        retryButton = findViewById(R.id.tv_retry);
    }

    @Override
    public void addViewAction() {
        // Retry starts detection anew and closes this screen instead of leaving it under the new
        // one.
        setViewOnClick(retryButton, v -> {
            presenter.getRouter().startLivingDetect();
            finish();
        });
    }

    @Override
    public void onAfterCreate() {
        RealPersonAuth auth = (RealPersonAuth) presenter.getCache().getTempData("real_person_auth", true);
        // Without the cached auth or its photo URL there is nothing to show or upload, so the
        // screen closes at once.
        if (auth == null || TextUtils.isEmpty(auth.getReal_person_url())) {
            finish();
            return;
        }
        new ImageLoader(-1).displayImage(auth.getReal_person_url(), (ImageView) findViewById(R.id.iv_photo));
        resultText.setText(R.string.living_result_checking);
        presenter.uploadAuthImages(auth.getAvatar_url(), auth.getReal_person_url());
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    @Override
    public void onAuthSuccess(RealPersonAuth realPersonAuth) {
        // Status 1 is passed. The backend's text wins; the local passed or failed strings are only
        // the fallback when that text is empty.
        passed = realPersonAuth.getReal_person_status() == 1;
        String text = realPersonAuth.getReal_person_status_text();
        resultText.setText(!TextUtils.isEmpty(text) ? text : getString(passed ? R.string.living_result_passed : R.string.living_result_failed));
        resultText.setSelected(passed);
        // The retry button shows only for status 2 and is hidden for any other status, 1 included;
        // a failed request shows it in every case.
        retryButton.setVisibility(realPersonAuth.getReal_person_status() == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestFailed() {
        resultText.setText(R.string.living_result_request_failed);
        retryButton.setVisibility(View.VISIBLE);
    }

    /** Back: once passed, the intro that led here closes too. */
    public void goBack() {
        // Put before finish; it is false if the check has not passed, including when no answer
        // came.
        presenter.getCache().put("close_prev", passed);
        finish();
    }
}
