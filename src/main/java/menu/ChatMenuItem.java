package menu;

/**
 * One cell of the chat input's "more" grid: the type its tap reports, its icon and its name (res
 * ids).
 */
public class ChatMenuItem {
    private final String type;
    private final int icon;
    private final int name;

    public ChatMenuItem(String type, int icon, int name) {
        this.type = type;
        this.icon = icon;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public int getIcon() {
        return icon;
    }

    public int getName() {
        return name;
    }
}
