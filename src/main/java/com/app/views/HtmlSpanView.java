/*
 * Turns an HTML string into styled text and swaps each link span for a clickable span over the
 * same range, so a tap hands the link's url to onSpanClick.
 */
package com.app.views;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.cody.view.SpanTextView;

/**
 * Shows HTML; a tap on a link goes to the span callback with the link's url instead of opening
 * it.
 */
public class HtmlSpanView extends SpanTextView {

    public HtmlSpanView(Context context) {
        super(context);
    }

    public HtmlSpanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtmlText(String html) {
        // A null html string becomes empty text.
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY));
        for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            // The range is read before removeSpan, because a span that has been removed no longer
            // has a start or end in the builder (both become -1).
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    onSpanClick(span.getURL());
                }

                // Leaves the paint untouched, so link text keeps the view's own colour and gets no
                // underline.
                @Override
                public void updateDrawState(@NonNull android.text.TextPaint ds) {
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }
}
