/*
 * Builds its picture view on each showFish call and shows it at once.
 */
package com.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import com.app.model.protocol.bean.Fish;
import com.app.util.DisplayHelper;

import PresenterContract.FamilyChatView;
import PresenterContract.ImageLoader;

/**
 * An ad in a dialog: its picture; a tap opens the ad and closes the dialog.
 */
public class AdDialog extends Dialog {
    private final FamilyChatView presenter;

    public AdDialog(Activity activity, FamilyChatView presenter) {
        super(activity);
        this.presenter = presenter;
    }

    public void showFish(Fish fish) {
        ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        // The picture is at least three quarters of the screen width; for example, 1080 px gives
        // 810 px.
        image.setMinimumWidth(DisplayHelper.getWidthPixels() * 3 / 4);
        new ImageLoader(-1).displayImage(fish.getImage_url(), image);
        image.setOnClickListener(v -> {
            // The ad is handed to the presenter before the dialog closes.
            presenter.clickAd(fish);
            dismiss();
        });
        setContentView(image);
        show();
    }
}
