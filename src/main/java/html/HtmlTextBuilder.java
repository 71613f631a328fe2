package html;

import android.text.TextUtils;

/**
 * Builds the HTML of a text view piece by piece: links (shown in their colour, handed to the
 * view's span callback when tapped) and plain text.
 */
public class HtmlTextBuilder {
    private final StringBuilder html = new StringBuilder();

    public HtmlTextBuilder appendLink(String url, String text, String color) {
        html.append("<a href=\"").append(url).append("\"><font color=\"").append(color).append("\">")
                .append(TextUtils.htmlEncode(text)).append("</font></a>");
        return this;
    }

    /**
     * sizePx is the text size in pixels.
     */
    public HtmlTextBuilder appendText(String text, String color, int sizePx) {
        html.append("<font color=\"").append(color).append("\" size=\"").append(sizePx).append("px\">")
                .append(TextUtils.htmlEncode(text)).append("</font>");
        return this;
    }

    @Override
    public String toString() {
        return html.toString();
    }
}
