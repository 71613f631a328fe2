package com.bravatro.kiwi.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.app.model.protocol.bean.TagInfo;

import PresenterContract.ImageLoader;

/**
 * A weekly-ranking tag on the profile: the tag's image. It stays hidden until a tag is bound; an
 * SVGA tag has no renderer here and stays hidden.
 */
public class WeekRankTagView extends AppCompatImageView {

    public WeekRankTagView(Context context) {
        this(context, null);
    }

    public WeekRankTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
        setVisibility(GONE);
    }

    public void bind(TagInfo tag) {
        boolean shown = tag != null && !tag.isSvga() && !TextUtils.isEmpty(tag.getTag_url());
        setVisibility(shown ? VISIBLE : GONE);
        if (shown) {
            setContentDescription(tag.getTagvalue());
            new ImageLoader().displayImage(tag.getTag_url(), this);
        }
    }
}
