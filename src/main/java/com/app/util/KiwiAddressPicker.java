package com.app.util;

import android.app.Activity;

import java.util.ArrayList;

import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

/**
 * The app's address picker (hometown): province and city.
 */
public class KiwiAddressPicker extends AddressPicker {

    public KiwiAddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity, provinces);
    }
}
