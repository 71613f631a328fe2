/*
 * Shows a paged list, filtered by a type and a family id, in a vertical RecyclerView with
 * pull-to-refresh and load-more. newInstance puts both values into the arguments Bundle, and
 * onCreateContent reads them back and binds the views. onAfterCreate attaches an adapter built on
 * the presenter. Every load goes through loadData, which passes the values to the presenter before
 * refreshing it. The presenter reports back through onDataChanged, which ends the request state,
 * toggles the empty view and redraws the adapter.
 */
package com.draviria.family.exit;

import familyexit.FamilyChatView;
import familyexit.FamilyExitPresenter;
import familyexit.PkContributionAdapter;

import PresenterContract.Presenter;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.draviria.family.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class FamilyExitNotifyFragment extends BaseFragment implements FamilyChatView {

    public String type;
    public String familyId;

    public RecyclerView recyclerView;
    public PkContributionAdapter adapter;
    public FamilyExitPresenter presenter;

    /**
     * The keys "mType" and "mFamilyId" must match the ones read in onCreateContent. Arguments set
     * here are kept by the system when it re-creates the fragment, unlike values passed to a
     * constructor.
     */
    public static FamilyExitNotifyFragment newInstance(String type, String id) {
        Bundle args = new Bundle();
        args.putString("mType", type);
        args.putString("mFamilyId", id);

        FamilyExitNotifyFragment fragment = new FamilyExitNotifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
    }

    @Override
    public Presenter getPresenter() {
        // Creates the presenter once and keeps it in this field, which the adapter and the
        // callbacks use directly.
        if (presenter == null) {
            presenter = new FamilyExitPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onDataChanged(boolean isEmpty) {
        // The paged list's last-page flag goes to requestDataFinish before the empty view and the
        // adapter are updated.
        requestDataFinish(presenter.getPagedList().isLastPaged());
        setVisibility(R.id.tv_empty, isEmpty);
        notifyDataSetChanged(adapter);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // With no item animator, a full notifyDataSetChanged redraws without change animations.
        // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size, so it
        // can skip re-measuring.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(
                new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter is given the presenter field, so the presenter must already exist here. The
        // adapter is also stored in the field that onDataChanged notifies.
        recyclerView.setAdapter(adapter = new PkContributionAdapter(presenter));
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.fragment_family_exitnotice);
        type = getArguments().getString("mType");
        familyId = getArguments().getString("mFamilyId");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        loadData();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Visibility changes before the presenter is initialized are ignored, because onFirstLoad
        // covers the first load. Scrolling to the top happens only when there are items; with an
        // empty list only the reload runs.
        if (presenter != null && presenter.isInitialized() && isVisible) {
            if (recyclerView != null && adapter != null && presenter.getItems().size() > 0) {
                recyclerView.scrollToPosition(0);
            }
            loadData();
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

    public final void loadData() {
        // getPresenter is called only so the field is non-null. The parameters are set before
        // refresh so the request uses this fragment's type and family id.
        getPresenter();
        presenter.setParams(type, familyId);
        presenter.refresh();
    }
}
