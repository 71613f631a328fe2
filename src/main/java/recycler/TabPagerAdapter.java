package recycler;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.model.protocol.bean.TabMenu;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a tab bar: one fragment and title per tab. Pages are kept by fragment, so a fragment
 * reused for a reloaded tab keeps its page and state; the tab bar follows every change.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<TabMenu> tabs = new ArrayList<>();
    private SlidingTabLayout tabLayout;

    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Becomes the pager's adapter and the tab bar's source of tabs.
     */
    public void bind(ViewPager viewPager, SlidingTabLayout tabLayout) {
        this.tabLayout = tabLayout;
        viewPager.setAdapter(this);
        if (tabLayout != null) {
            tabLayout.setViewPager(viewPager);
        }
    }

    /**
     * Appends a page; it shows after notifyDataSetChanged.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    /**
     * Replaces the pages with the tabs' fragments (tabs without one get no page) and shows them.
     */
    public void setTabs(List<TabMenu> menus) {
        fragments.clear();
        titles.clear();
        tabs.clear();
        for (TabMenu menu : menus) {
            if (menu.getFragment() != null) {
                tabs.add(menu);
                addFragment(menu.getFragment(), menu.getTitle());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The page held for a tab of the same code, style and title, or null.
     */
    public Fragment getFragment(TabMenu menu) {
        for (TabMenu tab : tabs) {
            if (TextUtils.equals(tab.getCode(), menu.getCode()) && TextUtils.equals(tab.getStyle(), menu.getStyle())
                    && TextUtils.equals(tab.getTitle(), menu.getTitle())) {
                return tab.getFragment();
            }
        }
        return null;
    }

    public Fragment getFragment(int position) {
        return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    /**
     * Releases the tabs' hold on their fragments; the pages stay until the pager goes.
     */
    public void destroy() {
        for (TabMenu tab : tabs) {
            tab.destroy();
        }
        tabs.clear();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (tabLayout != null) {
            tabLayout.notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return fragments.get(position).hashCode();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int position = fragments.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }
}
