package adview;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.model.protocol.bean.Fish;
import com.app.util.DisplayHelper;

import PresenterContract.FamilyChatView;
import PresenterContract.ImageLoader;

/**
 * An ad shown on a page: a banner across the bottom of the page, or a floating window at its
 * right edge that slides away while the list is dragged down. A tap opens the ad.
 */
public class PkContributionAdapter {
    private final Activity activity;
    private final FamilyChatView presenter;
    private final Fish fish;
    private View adView;

    public PkContributionAdapter(Activity activity, FamilyChatView presenter, Fish fish) {
        this.activity = activity;
        this.presenter = presenter;
        this.fish = fish;
    }

    public void showBanner(ViewGroup root) {
        show(root, View.NO_ID, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, DisplayHelper.dp2px(80));
    }

    public void showFloat(ViewGroup root, int viewId) {
        show(root, viewId, Gravity.END | Gravity.CENTER_VERTICAL, DisplayHelper.dp2px(72), DisplayHelper.dp2px(72));
    }

    private void show(ViewGroup root, int viewId, int gravity, int width, int height) {
        ImageView image = new ImageView(activity);
        image.setId(viewId);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        new ImageLoader(-1).displayImage(fish.getImage_url(), image);
        image.setOnClickListener(v -> presenter.clickAd(fish));
        root.addView(image, new FrameLayout.LayoutParams(width, height, gravity));
        adView = image;
    }

    public void setDragMoveTrendDown(boolean down) {
        if (adView != null) {
            adView.animate().translationX(down ? adView.getWidth() : 0).start();
        }
    }
}
