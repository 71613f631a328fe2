/*
 * Holds one banner slide's data and builds its image view on demand. Callers set the image URL and
 * scale type (both chainable), the redirect URL, the position and the listener, then ask for
 * getView. Nothing here acts on the redirect URL, position or bundle; the click listener gets the
 * whole item and reads them from it.
 */
package slider;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import PresenterContract.ImageLoader;
import com.app.base.R;

/**
 * One slide of a banner slider: its image, where a tap leads (redirect url) and its position, with
 * the values the page keeps for it.
 */
public class SliderItem {
    private final Context context;
    private Bundle bundle;
    private String imageUrl;
    /**
     * Defaults to center crop and is read only when getView builds a view, so it must be set
     * before that call.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private String redirectUrl;
    private int position;
    private OnBannerClickListener onBannerClickListener;

    public interface OnBannerClickListener {
        void onBannerClick(SliderItem slider);
    }

    public SliderItem(Context context) {
        this.context = context;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public SliderItem setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public SliderItem setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.onBannerClickListener = listener;
    }

    /**
     * The slide's view: its image, which reports a tap to the click listener.
     */
    public View getView() {
        // Each call builds and loads a new ImageView; setters called afterwards do not reach views
        // already made.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(scaleType);
        new ImageLoader(R.mipmap.icon_banner_default).displayImage(imageUrl, imageView);
        imageView.setOnClickListener(v -> {
            // The listener field is read at tap time, so a listener set after getView still gets
            // the taps.
            if (onBannerClickListener != null) {
                onBannerClickListener.onBannerClick(this);
            }
        });
        return imageView;
    }
}
