/*
 * Shows a paged list of applications, filtered by a type and a family id, with pull-to-refresh,
 * load-more and batch actions. newInstance stores both values as arguments. onCreateContent reads
 * them and binds the list, the select-all row and the two action buttons, and addViewAction wires
 * those controls to one click listener. The select-all control flips its icon and tells the
 * presenter. The agree and ignore buttons call presenter.handleApply. Each time the fragment
 * becomes visible again after the presenter is initialized, it scrolls to the top, clears both the
 * icon and the presenter's selection, and then reloads. Results come back through onDataChanged.
 */
package com.draviria.family.joinapply;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenImageView;
import com.app.activity.BaseFragment;
import com.draviria.family.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import familyapply.FamilyApplyPresenter;
import familyapply.FamilyChatView;
import familyapply.PkContributionAdapter;

import PresenterContract.Presenter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import listener.ClickListener;

public class FamilyApplyListFragment extends BaseFragment implements FamilyChatView {

    public String type;
    public String familyId;

    public RecyclerView recyclerView;
    public LinearLayout selectAllLayout;
    public AnsenImageView selectAllIcon;
    public TextView ignoreButton;
    public TextView agreeButton;
    public PkContributionAdapter adapter;
    public FamilyApplyPresenter presenter;

    /**
     * The argument keys here must match the ones read back in onCreateContent.
     */
    public static FamilyApplyListFragment newInstance(String type, String id) {
        Bundle args = new Bundle();
        args.putString("mType", type);
        args.putString("mFamilyId", id);

        FamilyApplyListFragment fragment = new FamilyApplyListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clicks are routed by view id. An id with no branch is ignored.
     */
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            // Both action buttons go through handleApply with a string code: "1" for the agree
            // button and "2" for the ignore button. The fragment passes no items of its own.
            if (id == R.id.tv_agree) {
            	presenter.handleApply("1");
            } else if (id == R.id.tv_ignore) {
            	presenter.handleApply("2");
            } else if (id == R.id.ll_select_all) {
                // The icon is flipped first, and then selectAll is called in either direction. For
                // example, an unselected icon becomes selected and selectAll runs, and a second
                // tap clears the icon and selectAll runs again.
                if (selectAllIcon.isSelected()) {
                    selectAllIcon.setSelected(false);
                } else {
                    selectAllIcon.setSelected(true);
                }
                presenter.selectAll();
            }

        }
    };

    @Override
    public void addViewAction() {
        super.addViewAction();
        // The three views are dereferenced without null checks, so onCreateContent must have bound
        // them before this runs.
        agreeButton.setOnClickListener(clickListener);
        ignoreButton.setOnClickListener(clickListener);
        selectAllLayout.setOnClickListener(clickListener);
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new FamilyApplyPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onDataChanged(boolean isEmpty) {
        // The last-page flag goes to requestDataFinish, then the empty view is toggled and the
        // adapter redrawn.
        requestDataFinish(presenter.getPagedList().isLastPaged());
        setVisibility(R.id.tv_empty, isEmpty);
        notifyDataSetChanged(adapter);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Turning off the item animator avoids change animations on full redraws. A fixed size
        // lets RecyclerView skip re-measuring when the adapter changes.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(
                new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter is built on the presenter field, which must already exist. It is kept in the
        // field that onDataChanged notifies.
        recyclerView.setAdapter(adapter = new PkContributionAdapter(presenter));
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.fragment_family_apply);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // The argument keys must match the ones used in newInstance.
        type = getArguments().getString("mType");
        familyId = getArguments().getString("mFamilyId");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        selectAllLayout = (LinearLayout) findViewById(R.id.ll_select_all);
        selectAllIcon = (AnsenImageView) findViewById(R.id.iv_select_all);
        ignoreButton = (TextView) findViewById(R.id.tv_ignore);
        agreeButton = (TextView) findViewById(R.id.tv_agree);

    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        loadApplyList();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // This runs only after the presenter is initialized, so it leaves the very first load to
        // onFirstLoad.
        if (presenter != null && presenter.isInitialized() && isVisible) {
            if (recyclerView != null && adapter != null && presenter.getItems().size() > 0) {
                recyclerView.scrollToPosition(0);
            }
            // The selection is cleared before the reload, so an icon or selection left from the
            // earlier data does not carry over to the fresh list.
            resetSelection();
           	loadApplyList();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.refresh();
    }

    @Override
    public void resetSelection() {
        // The null check lets this run before the views are bound. The presenter call has no such
        // check, so getPresenter must have run first.
        if (selectAllIcon != null) {
            selectAllIcon.setSelected(false);
        }
        presenter.resetSelection();
    }

    public final void loadApplyList() {
    	// getPresenter is called only to make sure the field is set. The parameters are passed
    	// before refresh so the request uses this fragment's type and family id.
    	getPresenter();
    	presenter.setParams(type,familyId);
    	presenter.refresh();
    }
}
