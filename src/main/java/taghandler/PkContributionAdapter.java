package taghandler;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.bravatro.kiwi.view.html.HtmlTag;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;

/**
 * Tag handler of HtmlText: an "xfont" tag (a font tag renamed so that Html hands it over) colours
 * its text by its color attribute ("#RRGGBB" or a colour name) and sizes it by its size attribute
 * in dp. Html gives a handler no attributes, so they are read from the parser's element.
 */
public class PkContributionAdapter implements Html.TagHandler {
    private final Deque<Object[]> open = new ArrayDeque<>();

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"xfont".equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            Attributes attributes = attributesOf(xmlReader);
            open.push(new Object[]{output.length(), attributes == null ? null : attributes.getValue("color"),
                    attributes == null ? null : attributes.getValue("size")});
            return;
        }
        Object[] start = open.poll();
        if (start == null || (int) start[0] >= output.length()) {
            return;
        }
        int from = (int) start[0];
        Integer color = parseColor((String) start[1]);
        if (color != null) {
            output.setSpan(new ForegroundColorSpan(color), from, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        String size = (String) start[2];
        if (!TextUtils.isEmpty(size)) {
            try {
                output.setSpan(new AbsoluteSizeSpan(Math.round(Float.parseFloat(size.replaceAll("[^0-9.]", ""))), true),
                        from, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (NumberFormatException ignored) {
                // An unreadable size leaves the text at its size.
            }
        }
    }

    private static Integer parseColor(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        Integer named = HtmlTag.namedColors.get(value.trim().toLowerCase(Locale.US));
        if (named != null) {
            return named;
        }
        try {
            return Color.parseColor(value.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static Attributes attributesOf(XMLReader reader) {
        try {
            Field field = reader.getClass().getDeclaredField("theNewElement");
            field.setAccessible(true);
            Object element = field.get(reader);
            if (element == null) {
                return null;
            }
            Method atts = element.getClass().getDeclaredMethod("atts");
            atts.setAccessible(true);
            return (Attributes) atts.invoke(element);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
