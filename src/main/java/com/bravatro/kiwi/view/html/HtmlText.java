/*
 * A TextView that renders a string as HTML after normalising it. Null or empty input is set as is;
 * otherwise the text gets a leading <p>, newlines become <br>, font tags are renamed, and
 * Html.fromHtml builds styled text with a PkContributionAdapter as tag handler.
 */
package com.bravatro.kiwi.view.html;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.util.MLog;

import taghandler.PkContributionAdapter;

public class HtmlText extends AppCompatTextView {

    public HtmlText(Context context) {
        super(context);
    }

    public HtmlText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHtmlText(String str) {
        if (TextUtils.isEmpty(str))
            setText(str);
        else {
            if(!str.startsWith("<p>"))
                str = "<p>"+str;
            // Html.fromHtml folds raw newlines into spaces, so they are turned into <br> to keep
            // the line breaks.
            str = str.replaceAll("\\n", "<br>");
            MLog.i("devuser", "htmlStr:" + str);
            // Font tags become "xfont" tags, which Html treats as unknown and hands to the tag
            // handler; the text keeps its words.
            str = str.replaceAll("<(/?)font", "<$1xfont").trim();
            setText(Html.fromHtml(str, null, new PkContributionAdapter()));
        }
    }
}
