package link;

/**
 * A link shown in a chat or list row; its listeners are told when it is tapped.
 */
public class LinkItem {
    private String url;

    public String getUrl() {
        return url;
    }

    public interface Listener {
        void onLink(LinkItem item);
    }

    public interface Callback {
        void onLinkClick(LinkItem item);
    }
}
