/*
 * Hosts two GuardFragmentKiwi pages, one built with GuardInfo.MY_GUARD and one with
 * GuardInfo.GUARD_ME, in a ViewPager that two SlidingTabLayouts both follow. onCreateContent
 * inflates the layout, looks up the title views and the pager, and builds the adapter.
 * onAfterCreate uses all of these, so it must run after onCreateContent. When the activity is
 * recreated, onSaveInstanceState has stored the adapter's tags for pages 0 and 1, and
 * onAfterCreate uses them to find the fragments the fragment manager already holds instead of
 * adding second copies. onResume shows or hides the rl_guard entry from the current user's
 * isHiddenMyGuard flag.
 */
package k.i.w.i.m.assemble.activity;

import recycler.UserApi;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.app.activity.BaseActivity;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.bean.GuardInfo;
import com.app.util.StatusBarHelper;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.api.BaseApi;
import k.i.w.i.m.assemble.R;
import k.i.w.i.m.guard.guards.GuardFragmentKiwi;

public class KiwiGuardActivity extends BaseActivity {

    public ViewPager viewPager;
    public SlidingTabLayout tabLayout;
    /**
     * Second tab strip, bound to the same pager as tabLayout so both track the same selected page.
     */
    public SlidingTabLayout tabLayoutSecond;
    public ImageView backIcon, questionIcon;
    /**
     * Built over the support fragment manager in onCreateContent. It holds the pages in the order
     * addFragment was called, and onSaveInstanceState relies on that order for positions 0 and 1.
     */
    public UserApi pagerAdapter;
    public GuardFragmentKiwi myGuardFragment;
    public GuardFragmentKiwi guardMeFragment;

    @Override
    public void addViewAction() {
        findViewById(R.id.view_top_left).setOnClickListener(clickListener);
        findViewById(R.id.rl_guard).setOnClickListener(clickListener);
        questionIcon.setOnClickListener(clickListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Registered on the pager in addViewAction; all three callbacks are empty, so this listener
     * does nothing when the page changes.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int paramAnonymousInt) {
        }

        public void onPageScrolled(int paramAnonymousInt1, float paramAnonymousFloat, int paramAnonymousInt2) {
        }

        public void onPageSelected(int paramAnonymousInt) {
        }
    };

    public void onAfterCreate(Bundle paramBundle) {
        super.onAfterCreate(paramBundle);
        List<String> titles = new ArrayList<>();

        // Runs only on recreation. The tags are read back in the order they were saved, my-guard
        // first, so titles.get(0) and titles.get(1) line up with the two fragment fields.
        if (paramBundle != null) {
            titles.add((String) paramBundle.getCharSequence("myGuardFragment"));
            titles.add((String) paramBundle.getCharSequence("guardMeFragment"));
            myGuardFragment = (GuardFragmentKiwi) getSupportFragmentManager().findFragmentByTag((String) titles.get(0));
            guardMeFragment = (GuardFragmentKiwi) getSupportFragmentManager().findFragmentByTag((String) titles.get(1));
        }

        // Reached on a fresh start, or when no fragment matched the saved tag. setGuardType and
        // setTitleViews are called only on a newly built fragment, so a fragment found by tag is
        // reused without these calls being made again.
        if (myGuardFragment == null) {
            myGuardFragment = new GuardFragmentKiwi();
            myGuardFragment.setGuardType(GuardInfo.MY_GUARD);
            myGuardFragment.setTitleViews(tabLayout, tabLayoutSecond, backIcon, questionIcon);
        }
        if (guardMeFragment == null) {
            guardMeFragment = new GuardFragmentKiwi();
            guardMeFragment.setGuardType(GuardInfo.GUARD_ME);
            guardMeFragment.setTitleViews(tabLayout, tabLayoutSecond, backIcon, questionIcon);
        }
        pagerAdapter.addFragment(myGuardFragment, "我守护");
        pagerAdapter.addFragment(guardMeFragment, "守护我");
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 is more than the two pages, so neither page's fragment is torn down while
        // the other is shown.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager);
        tabLayoutSecond.setViewPager(viewPager);
        viewPager.setCurrentItem(0, true);
        // Selects tab 0 on both strips directly so their highlight matches page 0 at once.
        tabLayout.onPageSelected(0);
        tabLayoutSecond.onPageSelected(0);
    }

    public void onCreateContent(Bundle paramBundle) {
        setContentView(R.layout.activity_kiwi_guard);
        super.onCreateContent(paramBundle);
        setShowAd(false);
        StatusBarHelper.setStatusBarColor(getActivity(), android.R.color.transparent);
        setNeedStatistical(false);
        backIcon = findViewById(R.id.iv_title_back);
        questionIcon = findViewById(R.id.iv_question);
        tabLayout = findViewById(R.id.slidingTabLayout);
        tabLayoutSecond = findViewById(R.id.slidingTabLayout1);
        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new UserApi(getSupportFragmentManager());
    }

    public void onResume() {
        super.onResume();
        // Checked on every resume rather than once at creation, so the entry follows the user's
        // flag each time the screen comes back to the front.
        if (!BaseRuntimeData.getInstance().getUser().isHiddenMyGuard()) {
            findViewById(R.id.rl_guard).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_guard).setVisibility(View.GONE);
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View view) {
            // Views are told apart by id; a click from any other view does nothing.
            if (view.getId() == R.id.view_top_left)
                finish();
            else if (view.getId() == R.id.iv_question)
                BaseApi.getInstance().getRouter().openUrl("url://m/guards/rule");
            else if (view.getId() == R.id.rl_guard)
                ApiFactory.getInstance().openGuard();
        }
    };

    public void onSaveInstanceState(Bundle paramBundle) {
        // Tags come from adapter positions 0 and 1, which hold myGuardFragment and guardMeFragment
        // in the order they were added; onAfterCreate reads them back under the same keys.
        paramBundle.putCharSequence("myGuardFragment", this.pagerAdapter.getFragmentTag(0));
        paramBundle.putCharSequence("guardMeFragment", this.pagerAdapter.getFragmentTag(1));
        super.onSaveInstanceState(paramBundle);
    }
}
