/*
 * Shows a family's members as tabbed pages, with one page of members and, when allowed, a second
 * page of guests, each a FamilyMemberListFragment. onCreateContent inflates the layout, finds the
 * tab strip and pager and builds the pager adapter. onAfterCreate then reads the Family passed as
 * the widget's parameter, closes the widget if there is none, and fills that adapter, so it must
 * run after onCreateContent. The presenter decides whether the guest tab appears.
 */
package com.draviria.family.members;

import PresenterContract.Presenter;

import recycler.TabPagerAdapter;

import familymembers.FamilyMembersView;
import familymembers.PkContributionAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Family;
import com.flyco.tablayout.SlidingTabLayout;
import com.draviria.family.R;
import com.draviria.family.members.list.FamilyMemberListFragment;

import listener.ClickListener;

/**
 * 成员
 */
public class FamilyMembersWidget extends BaseWidget implements FamilyMembersView {

    /**
     * One fragment per tab; guestMembersFragment stays null unless the guest tab is added.
     */
    public FamilyMemberListFragment familyMembersFragment;
    public FamilyMemberListFragment guestMembersFragment;

    public TabPagerAdapter pagerAdapter;
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Created lazily by getPresenter; onAfterCreate reads this field directly, so getPresenter
     * must already have run by then.
     */
    public PkContributionAdapter presenter;

    /**
     * Closes the widget only when the tapped view is the top-left back button.
     */
    public ClickListener backClickListener = new ClickListener() {
        @Override
        public void onNormalClick(View bindView) {
            if (bindView.getId() == R.id.view_top_left) {
                FamilyMembersWidget.this.finish();
            }
        }
    };

    public FamilyMembersWidget(Context context) {
        super(context);
    }

    public FamilyMembersWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FamilyMembersWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // Wires the back button declared in the layout to backClickListener.
        setViewOnClick(R.id.view_top_left, backClickListener);
    }

    @Override
    public Presenter getPresenter() {
        if (this.presenter == null) {
            presenter = new PkContributionAdapter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        setImageResource(R.id.iv_top_left, R.mipmap.icon_back_black);
        setText(R.id.txt_top_center, R.string.family_members);
        // A missing parameter or one that is not a Family leaves family null, and the widget then
        // finishes instead of showing empty tabs.
        Family family = null;
        try {
            family = (Family) getParam();
        } catch (Exception e) {

        }
        if (null == family) {
            finish();
            return;
        }
        //初始化数据
        familyMembersFragment = new FamilyMemberListFragment();
        // Type 1 loads ordinary members; the guest fragment below uses type 2.
        familyMembersFragment.loadFamily(1, family);
        // The tab title embeds the family's user count.
        pagerAdapter.addFragment(familyMembersFragment, "家族成员(" + family.getUser_num() + "人)");
        // the guest tab is only added outside of a transfer and when the presenter allows it
        if (!TextUtils.isEmpty(family.getAction()) && TextUtils.equals("transfer", family.getAction())) {
            // With a single tab the indicator is hidden by giving it zero height.
            tabLayout.setIndicatorHeight(0.f);
        } else if (presenter.isShowGuestTab()) {
            guestMembersFragment = new FamilyMemberListFragment();
            guestMembersFragment.loadFamily(2, family);
            pagerAdapter.addFragment(guestMembersFragment, "游客成员");
        } else {
            tabLayout.setIndicatorHeight(0.f);
        }
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both tab fragments alive while swiping between them.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_family_person);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Uses the host activity's fragment manager, so the tab fragments belong to the activity.
        pagerAdapter = new TabPagerAdapter(getActivity().getSupportFragmentManager());
    }

}
