package link;

/**
 * A link in a chat text, by its url; a Callback hears taps on it.
 */
public class LinkItem {
    private final String url;

    public interface Callback {
        void onLinkClick(LinkItem item);
    }

    public LinkItem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
