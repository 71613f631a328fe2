/*
 * Lists the members of one family in a pull-to-refresh, single-column list and lets managers act
 * on them. loadFamily creates the presenter and hands it the list type and family, and it must be
 * called before the view is built because the adapter is constructed from the presenter. Paging
 * goes through the presenter, which reports back via onDataLoaded. Tapping a member either opens
 * their profile, asks to confirm a patriarch transfer, or opens a role-dependent action menu. Both
 * the menu and the confirm dialog act on the member stored in selectedPosition.
 */
package com.draviria.family.members.list;

import memberlist.FamilyChatView;
import memberlist.FamilyMemberAdapter;
import memberlist.FamilyMemberPresenter;

import PresenterContract.Presenter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.dialog.DialogHelper;
import com.app.dialog.ConfirmDialog;
import com.app.dialog.MenuDialog;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.draviria.family.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import menu.MenuItem;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * 成员列表
 */
public class FamilyMemberListFragment extends BaseFragment implements FamilyChatView {
    /**
     * Matches the tapped item by its title string against the menu texts built in onMemberClick.
     * It does nothing if no member is selected or that position no longer maps to a user. Kicking
     * out goes through a confirm dialog instead of acting directly.
     */
    public MenuDialog.MenuClickListener menuClickListener = new MenuDialog.MenuClickListener() {
        @Override
        public void onMenuClick(int index, MenuItem data) {
            if (selectedPosition != -1 && null != presenter.getUser(selectedPosition)) {
                if (TextUtils.equals(data.getTitle(), getString(R.string.forbidden))) {
                    presenter.forbid(selectedPosition);
                } else if (TextUtils.equals(data.getTitle(), getString(R.string.cancel_forbidden))) {
                    presenter.cancelForbid(selectedPosition);
                } else if (TextUtils.equals(data.getTitle(), getString(R.string.family_chat_kick))) {
                    showDialog("", "您确定将<font color='#A722FF'>" + presenter.getUser(selectedPosition).getNickname() + "</font>踢出家族吗？", "0");
                } else if (TextUtils.equals(data.getTitle(), getString(R.string.permit_manger))) {
                    // The second argument is 0 to remove manager status and 1 to grant it.
                    presenter.setManager(selectedPosition, 0);
                } else if (TextUtils.equals(data.getTitle(), getString(R.string.add_manger))) {
                    presenter.setManager(selectedPosition, 1);
                } else if (TextUtils.equals(data.getTitle(), getString(R.string.find_data))) {
                    presenter.getRouter().toUserDetail(presenter.getUser(selectedPosition).getId());
                }
            }
        }
    };
    public ConfirmDialog confirmDialog;
    public FamilyMemberPresenter presenter;
    public FamilyMemberAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * onConfirm branches on its text argument: "1" forbids, "0" kicks out and "transfer" hands
     * over the patriarch role. Each acts on selectedPosition, and these tags are the same strings
     * passed as ids to showDialog.
     */
    public ConfirmDialog.TextInputCallback dialogClickListener = new ConfirmDialog.TextInputCallback() {

        @Override
        public void onConfirm(String text, String id) {
            if (TextUtils.equals(text, "1")) {
                presenter.forbid(selectedPosition);
            } else if (TextUtils.equals(text, "0")) {
                presenter.kickOut(selectedPosition);
            } else if (TextUtils.equals(text, "transfer")) {
                presenter.transferPatriarch(selectedPosition);
            }
        }

        @Override
        public void onCancel(String text) {
            DialogHelper.onCancel(this, text);
        }

        @Override
        public void onClose(String text) {
            DialogHelper.onClose(this, text);
        }
    };
    /**
     * -1 means no member is selected; onMemberClick sets it before any menu or dialog can appear.
     */
    public int selectedPosition = -1;

    public FamilyMemberListFragment() {

    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The content view is set before calling super, so the base class sees the inflated
        // layout.
        setContentView(R.layout.fragment_family_member_list);
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        // A grid with span 1 lays out a single column with a 1dp gap between rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1), 0, 0));
        // The adapter takes the presenter, which is null here unless loadFamily or getPresenter
        // ran first.
        recyclerView.setAdapter(adapter = new FamilyMemberAdapter(presenter));
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
    }

    public void loadFamily(int type, Family family) {
        // Makes sure the presenter exists before initData, since this can be called before the
        // fragment's view is created.
        getPresenter();
        presenter.initData(type, family);
    }

    @Override
    public void onFragmentVisibleChange(boolean flag) {
        super.onFragmentVisibleChange(flag);
        // Reloads only when the page becomes visible and the presenter asks for it. It scrolls to
        // the top first if rows exist.
        if (presenter != null && presenter.needsRefresh() && flag) {
            if (recyclerView != null && adapter != null && presenter.getMembers().size() > 0) {
                recyclerView.scrollToPosition(0);
            }
            presenter.loadFirstPage();
        }
    }

    @Override
    public Presenter getPresenter() {
        if (this.presenter == null) {
            presenter = new FamilyMemberPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        showProgress();
        presenter.loadFirstPage();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.loadFirstPage();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadNextPage();
    }

    @Override
    public void onDataLoaded(int position, boolean isClear) {
        // Tells the refresh layout whether the last page has been reached so load-more can stop.
        requestDataFinish(presenter.getMembersPage().isLastPaged());
        if (adapter != null) {
            // A position of -1 redraws the whole list; any other position redraws just that row.
            if (position != -1) {
                adapter.notifyItemChanged(position);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        // The empty-state view's visibility follows isClear.
        setVisibility(R.id.tv_empty, isClear);
    }

    @Override
    public void onMemberClick(int position) {
        this.selectedPosition = position;
        User user = presenter.getUser(position);
        if (null == user) {
            return;
        }
        Family family = presenter.getFamily();
        if (null == family) {
            return;
        }
        // Tapping yourself, or tapping anyone when the family says you are not a manager, just
        // opens the profile.
        if (presenter.getLoginUser().getId() == user.getId()) {
            presenter.getRouter().toUserDetail(presenter.getUser(position).getId());
            return;
        }
        if (!family.isManager()) {
            presenter.getRouter().toUserDetail(user.getId());
            return;
        }
        // A patriarch in transfer mode gets a transfer confirmation instead of the action menu.
        if (family.isPatriarch() && !TextUtils.isEmpty(family.getAction()) && TextUtils.equals("transfer", family.getAction())) {
            showDialog("确定转让族长？", "确认将新族长身份让给\"" + user.getNickname() + "\"？确定后你将失去族长身份", "transfer");
            return;
        }

        // "View profile" always comes first and "cancel" last. Only a patriarch gets the add or
        // remove manager item. A patriarch, or an elder tapping a non-patriarch, gets the forbid
        // toggle and kick. For example, an elder tapping a forbidden ordinary member sees view
        // profile, cancel forbidden, kick and cancel.
        List<MenuItem> datas = new ArrayList<>();
        datas.add(new MenuItem(getString(R.string.find_data)));
        if (family.isPatriarch()) {
            if (!user.isElder()) {
                datas.add(new MenuItem(getString(R.string.add_manger)));
            } else {
                datas.add(new MenuItem(getString(R.string.permit_manger)));
            }
        }
        if (family.isPatriarch() || (family.isElder() && !user.isPatriarch())) {
            if (user.isForbidden()) {
                datas.add(new MenuItem(getString(R.string.cancel_forbidden)));
            } else {
                datas.add(new MenuItem(getString(R.string.forbidden)));
            }
            datas.add(new MenuItem(getString(R.string.family_chat_kick)));
        }
        datas.add(new MenuItem(getString(R.string.cancel)));
        MenuDialog menuDialog = new MenuDialog(activity, datas);
        menuDialog.setMenuClickListener(menuClickListener);
        menuDialog.show();
    }

    public final void showDialog(String title, String msg, String id) {
        // An empty title selects the constructor without a title.
        if (TextUtils.isEmpty(title)) {
            confirmDialog = new ConfirmDialog(activity, msg, id, dialogClickListener);
        } else {
            confirmDialog = new ConfirmDialog(activity, title, msg, id, dialogClickListener);
        }
        confirmDialog.setMessage(msg);
        confirmDialog.setCancelText("再想想");
        confirmDialog.show();
    }

    @Override
    public void onPatriarchTransferred() {
        // After the transfer, the local family's role is set to 3, the host activity is closed and
        // the integer event 49 is posted on the default EventBus.
        presenter.getFamily().setRole(3);
        try {
            getActivity().finish();
        } catch (Exception e) {

        }
        EventBus.getDefault().post(49);
    }

}
