package menu;

/**
 * One row of a MenuDialog: its title, the key the listener matches on, and what it shows beside
 * the title. A colour of -1 keeps the menu's default text colour; an icon of 0 shows none.
 */
public class MenuItem {
    private final String title;
    private String key;
    private final int color;
    private int icon;
    private String subtitle;
    private Object data;

    public MenuItem(String title) {
        this(title, -1);
    }

    public MenuItem(String title, int color) {
        this.title = title;
        this.color = color;
    }

    public MenuItem(String title, int color, int icon) {
        this(title, color);
        this.icon = icon;
    }

    public MenuItem(String title, int color, String subtitle) {
        this(title, color);
        this.subtitle = subtitle;
    }

    public MenuItem(String title, String key, int color) {
        this(title, color);
        this.key = key;
    }

    /** data travels with the row to the listener (the comment or the current status it acts on). */
    public MenuItem(String title, String key, int color, Object data) {
        this(title, key, color);
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getColor() {
        return color;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public Object getData() {
        return data;
    }
}
