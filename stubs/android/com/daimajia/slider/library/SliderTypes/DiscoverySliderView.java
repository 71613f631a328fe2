/*
 * Replacement of the image slider library (AndroidImageSlider needs the old support library): the
 * slide type of the app's banners, a plain image slide.
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;

import slider.SliderItem;

public class DiscoverySliderView extends SliderItem {
    public DiscoverySliderView(Context context) {
        super(context);
    }
}
