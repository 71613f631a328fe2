/*
 * Shows the about screen: the app's version label and a line with two tappable links, one to the
 * user agreement page and one to the privacy policy page. onCreateContent inflates the layout and
 * finds the link TextView. onAfterCreate then fills in the version and builds the spanned text,
 * and each link's click goes through the presenter's router. getPresenter creates the presenter
 * lazily, and both link handlers use it.
 */
package k.i.w.i.m.setting.auth.aboutme;

import PresenterContract.Presenter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.util.Util;

import k.i.w.i.m.setting.auth.R;

import aboutpage.AboutMeView;
import aboutpage.AboutMePresenter;

public class AboutMeWidgetAuth extends BaseWidget implements AboutMeView {
    public AboutMePresenter presenter;

    public TextView userPrivacyPolicy;

    public AboutMeWidgetAuth(Context context) {
        super(context);
    }

    public AboutMeWidgetAuth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AboutMeWidgetAuth(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Presenter getPresenter() {
        // The presenter is created on the first call and reused after that; the click handlers
        // below read the field directly, so they rely on this having run.
        if (null == presenter)
            presenter = new AboutMePresenter(this);
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_about_me_auth);
        userPrivacyPolicy = findViewById(R.id.tv_user_privacy_policy);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The version name gets a leading V, so a version name of 2.1.0 shows as V2.1.0.
        setText(R.id.tv_current_version, "V" + Util.getVersionName(getContext()));

        // The two spans cover the user agreement and privacy policy labels
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("用户协议 和 隐私政策");
        // The indices are half-open over the 11-character string: 0 to 4 is the first four
        // characters, and the spaces and joining character at 4 to 7 stay plain text.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                presenter.getRouter().openUrl("url://m/product_channels/agree");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(Color.parseColor("#645873"));
            }
        }, 0, 4, 0);

        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                presenter.getRouter().openUrl("url://m/product_channels/privacy");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(Color.parseColor("#645873"));
            }
        }, 7, 11, 0);

        // Without LinkMovementMethod the spans are drawn, but taps never reach their onClick.
        userPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        userPrivacyPolicy.setHintTextColor(getResources().getColor(android.R.color.transparent));
        userPrivacyPolicy.setText(spannableStringBuilder);
    }
}
