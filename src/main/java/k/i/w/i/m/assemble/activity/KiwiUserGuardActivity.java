/*
 * Guard screen that pages guard fragments under a sliding tab bar, for the user whose id arrives
 * as the activity parameter. After a restore, fragments are found again by tag, so saving and
 * restoring must use matching keys. onSaveInstanceState stores each page's tag from the adapter.
 * onAfterCreate looks those tags up again and creates only the fragments that are still missing.
 * Without a parameter the screen closes at once.
 */
package k.i.w.i.m.assemble.activity;

import recycler.UserApi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.GuardInfo;
import com.app.util.StatusBarHelper;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.guard.guards.GuardFragmentKiwi;
import k.i.w.i.m.guard.userguard.UserGuardFragmentKiwi;

import app.api.BaseApi;

public class KiwiUserGuardActivity extends BaseActivity {
    public ViewPager viewPager;
    /**
     * Pager adapter built on the support fragment manager; it also supplies each page's tag for
     * saving state.
     */
    public UserApi pagerAdapter;

    /**
     * 我守护的那个  守护的这个
     */
    public UserGuardFragmentKiwi myGuardFragment;

    /**
     * 守护列表
     */
    public GuardFragmentKiwi guardMeFragment;

    public SlidingTabLayout tabLayout;
    public ImageView questionIcon;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_user_guard);
        super.onCreateContent(savedInstanceState);
        StatusBarHelper.setStatusBarColor(getActivity(), android.R.color.transparent);
        ImageView titleBack = findViewById(R.id.iv_title_back);
        questionIcon = findViewById(R.id.iv_question);
        tabLayout = findViewById(R.id.slidingTabLayout);
        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new UserApi(getSupportFragmentManager());
        setNeedStatistical(false);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        List<String> fragmentTags = new ArrayList<>();
        if (savedInstanceState != null) {
            // Tags come back under the same keys onSaveInstanceState wrote: index 0 for the first
            // page and index 1 for the second. The fragments found are reused instead of new ones
            // being created alongside them.
            fragmentTags.add((String) savedInstanceState.getCharSequence("myGuardFragment"));
            fragmentTags.add((String) savedInstanceState.getCharSequence("guardMeFragment"));
            myGuardFragment = (UserGuardFragmentKiwi) getSupportFragmentManager().findFragmentByTag(fragmentTags.get(0));
            guardMeFragment = (GuardFragmentKiwi) getSupportFragmentManager().findFragmentByTag(fragmentTags.get(1));
        }
        // Still null on a fresh start, or when no fragment carries the saved tag. In that case a
        // new fragment is made and given its guard type.
        if (myGuardFragment == null) {
            myGuardFragment = new UserGuardFragmentKiwi();
            myGuardFragment.setGuardType(GuardInfo.MY_GUARD);
        }
        if (guardMeFragment == null) {
            guardMeFragment = new GuardFragmentKiwi();
            guardMeFragment.setGuardType(GuardInfo.GUARD_ME);
        }

        String id = getParamStr();
        // Without a user id the screen closes, and the return stops the pager from being set up.
        if (TextUtils.isEmpty(id)) {
            finish();
            return;
        }
        // The parameter must be a decimal number: "123" gives 123, while text such as "abc" makes
        // parseInt throw NumberFormatException.
        myGuardFragment.setUserId(Integer.parseInt(id));
        pagerAdapter.addFragment(myGuardFragment, "守护");
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // on swipe.
        viewPager.setOffscreenPageLimit(3); //默认预加载
        // The tabs are bound after the adapter is set, so they take their titles from the
        // adapter's pages.
        tabLayout.setViewPager(viewPager);

    }

    @Override
    public void addViewAction() {
        findViewById(R.id.view_top_left).setOnClickListener(clickListener);
        questionIcon.setOnClickListener(clickListener);

    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                finish();
            } else if (v.getId() == R.id.iv_question) {
                // Opens the guard rules page through the app router.
                BaseApi.getInstance().getRouter().openUrl("url://m/guards/rule");
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the adapter's tags for pages 0 and 1 under the keys onAfterCreate reads back,
        // before the base class saves the rest of the state.
        outState.putCharSequence("myGuardFragment", pagerAdapter.getFragmentTag(0));
        outState.putCharSequence("guardMeFragment", pagerAdapter.getFragmentTag(1));
        super.onSaveInstanceState(outState);
    }
}
