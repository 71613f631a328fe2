package recycler;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

/**
 * The pages of a two-tab screen (guard lists, family members): a tab pager adapter that also
 * tells the tag under which the fragment manager keeps a page, to find it again after the screen
 * is recreated.
 */
public class UserApi extends TabPagerAdapter {
    private int containerId;

    public UserApi(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        containerId = container.getId();
        return super.instantiateItem(container, position);
    }

    /** The fragment manager's tag of the page at position, as its pager adapter adds it; null if there is no such page. */
    public String getFragmentTag(int position) {
        if (position >= getCount()) {
            return null;
        }
        return "android:switcher:" + containerId + ":" + getItemId(position);
    }
}
