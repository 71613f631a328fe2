package tab;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A text tab of a CommonTabLayout: its title and a key naming it; it has no icons.
 */
public class TabEntity implements CustomTabEntity {
    public String title;
    public String key;

    public TabEntity(String title, String key) {
        this.title = title;
        this.key = key;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
