/*
 * Builds a two-tab pager for one family. The top bar gets its title and back button. Both
 * fragments are created with the same family id, taken from the screen parameter. The order of
 * addFragment calls sets the tab order: applications first, exit notices second. The
 * SlidingTabLayout is bound only after the pager has its adapter.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.activity.BaseActivity;
import com.draviria.family.exit.FamilyExitNotifyFragment;
import com.draviria.family.joinapply.FamilyApplyListFragment;
import com.flyco.tablayout.SlidingTabLayout;

import k.i.w.i.m.assemble.R;
import recycler.TabPagerAdapter;

/**
 * A family's notices for its patriarch: the join applications and the exit notices tabs; its
 * parameter is the family id.
 */
public class KiwiFamilyApplyActivity extends BaseActivity {

    public TabPagerAdapter pagerAdapter;
    public ViewPager viewPager;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_family_apply);
        super.onCreateContent(savedInstanceState);
        ((TextView) findViewById(R.id.txt_top_center)).setText(R.string.family_apply_title);
        ((ImageView) findViewById(R.id.iv_top_left)).setImageResource(R.mipmap.icon_back_black);
        findViewById(R.id.view_top_left).setOnClickListener(v -> finish());
        // The raw parameter string goes to both fragments unchanged. The "apply" and "exit" keys
        // tell the two fragment instances apart.
        String familyId = getParamStr();
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(FamilyApplyListFragment.newInstance("apply", familyId), getString(R.string.family_apply_tab));
        pagerAdapter.addFragment(FamilyExitNotifyFragment.newInstance("exit", familyId), getString(R.string.family_exit_tab));
        viewPager = findViewById(R.id.viewpager);
        // The tab layout takes its titles from the pager's adapter, so the adapter is set before
        // setViewPager.
        viewPager.setAdapter(pagerAdapter);
        ((SlidingTabLayout) findViewById(R.id.slidingTabLayout)).setViewPager(viewPager);
    }
}
