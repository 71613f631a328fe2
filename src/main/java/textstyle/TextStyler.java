package textstyle;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.RuntimeData;
import com.app.util.DisplayHelper;

import PresenterContract.ImageLoader;

/**
 * Text and small view styling shared by the pages: two-part styled labels, the clipboard, online
 * status, nameplates and empty-page icons.
 */
public class TextStyler {

    /**
     * first then second, each in its own "#RRGGBB" colour and size (dp), neither bold.
     */
    public static CharSequence buildStyledText(String first, String second, String firstColor, String secondColor, int firstSize, int secondSize) {
        return buildStyledText(first, second, firstColor, secondColor, firstSize, secondSize, false, false);
    }

    /**
     * first then second, each in its own "#RRGGBB" colour, size (dp) and weight. For example
     * ("12\n", "粉丝", ...) puts the count above its label.
     */
    public static CharSequence buildStyledText(String first, String second, String firstColor, String secondColor,
                                               int firstSize, int secondSize, boolean firstBold, boolean secondBold) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        append(builder, first, firstColor, firstSize, firstBold);
        append(builder, second, secondColor, secondSize, secondBold);
        return builder;
    }

    public static void copy(String text) {
        Context context = RuntimeData.getInstance().getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    /**
     * Online (status 1) in green, anything else in grey; withDot puts a dot of that colour before
     * the text.
     */
    public static void applyOnlineStatus(TextView textView, int onlineStatus, boolean withDot) {
        if (textView == null) {
            return;
        }
        int color = Color.parseColor(onlineStatus == 1 ? "#2BD47D" : "#AAAAAA");
        textView.setTextColor(color);
        GradientDrawable dot = null;
        if (withDot) {
            dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(color);
            dot.setSize(DisplayHelper.dp2px(6), DisplayHelper.dp2px(6));
            textView.setCompoundDrawablePadding(DisplayHelper.dp2px(3));
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(dot, null, null, null);
    }

    /**
     * A nameplate image, hidden without one. An SVGA nameplate has no renderer here, so only its
     * place shows.
     */
    public static void loadNameplate(ImageView view, String url) {
        if (view == null) {
            return;
        }
        view.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(url) && !url.contains(".svga")) {
            new ImageLoader().displayImage(url, view);
        }
    }

    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The empty-page picture above the empty text.
     */
    public static void setEmptyIcon(TextView textView, int resId) {
        if (textView != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        }
    }

    private static void append(SpannableStringBuilder builder, String text, String color, int size, boolean bold) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int start = builder.length();
        builder.append(text);
        int end = builder.length();
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bold) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
