/*
 * A text view that prepares what emoticon text needs: a reusable SpannableStringBuilder, the
 * emoticon map from EmoticonUtil and an ImageLoader. Every constructor runs init after the
 * superclass is set up.
 */
package com.torviren.livemessage.views;

import PresenterContract.ImageLoader;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.model.protocol.bean.Emoticon;
import com.app.util.EmoticonUtil;

import java.util.Map;

public class LiveMessageView extends AppCompatTextView {
    public SpannableStringBuilder text;
    public Map<String, Emoticon> emoticons;
    public ImageLoader emoticonBuilder;
    public LiveMessageView(Context context) {
        super(context);
        init();
    }

    public LiveMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Can run more than once: an existing builder is cleared rather than replaced, and the map and
     * loader are created only when they are null.
     */
    public final void init() {
        if (text != null) {
            text.clear();
        } else {
            text = new SpannableStringBuilder();
        }

        if (emoticons == null) {
            emoticons = EmoticonUtil.getEmoticonMap(getContext());
        }

        if (emoticonBuilder == null) {
            emoticonBuilder = new ImageLoader();
        }
    }
}
