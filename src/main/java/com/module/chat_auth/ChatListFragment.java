/*
 * Creates the presenter, then stacks the menu adapter and the conversation adapter in one
 * ConcatAdapter so both scroll as one list. Conversations are read from the local store. syncChats
 * fetches the backend's list, writes it into the store on a pool thread, then asks the presenter
 * to reload the first page. The presenter answers through the ChatListView callbacks below, which
 * only update views. Resume, pull to refresh and every chat menu action trigger a reload.
 */
package com.module.chat_auth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.dialog.MenuDialog;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ChatListP;
import com.app.model.protocol.MenuListP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.OnlineMatching;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import PresenterContract.Presenter;
import app.api.ApiFactory;
import app.chat.list.ChatListView;
import app.chatlist.ChatListAdapter;
import menu.MenuItem;
import threadpool.ThreadPoolManager;

/**
 * The messages tab: the menu rows and banner from the backend (ChatListAdapter), then the stored
 * conversations (ConversationAdapter), with the IM connection tip above. Pulling down reloads
 * both.
 */
public class ChatListFragment extends BaseFragment implements ChatListView {
    private ChatListPresenter presenter;
    private ChatListAdapter menuAdapter;
    private ConversationAdapter conversationAdapter;
    private TextView connectTip;

    @Override
    public Presenter getPresenter() {
        // Created once and reused, so onCreateContent and all later callers share the same
        // presenter.
        if (presenter == null) {
            presenter = new ChatListPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before the base onCreateContent runs. smartRefreshLayout is a
        // base-class field assigned here and used by the refresh callbacks.
        setContentView(R.layout.fragment_chat_list);
        super.onCreateContent(savedInstanceState);
        getPresenter();
        connectTip = findViewById(R.id.tv_connect_tip);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        menuAdapter = new ChatListAdapter(getActivity(), presenter);
        // The conversation adapter borrows the menu adapter to build its row holders and sends
        // long presses to showChatMenu.
        conversationAdapter = new ConversationAdapter(presenter, menuAdapter, this::showChatMenu);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new ConcatAdapter(menuAdapter, conversationAdapter));
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        presenter.loadMenus();
        presenter.loadBanners();
        presenter.loadTelevisions();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the store at once, then again once syncChats finishes, so stored rows show
        // before the backend answers.
        presenter.reloadFirstPage();
        syncChats();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        presenter.loadMenus();
        syncChats();
    }

    /**
     * The conversations the backend has (the messages that came meanwhile) go into the local
     * store; the list then reloads from it.
     */
    public void syncChats() {
        ApiFactory.getChatApi().getChatList(new RequestDataCallback<ChatListP>() {
            @Override
            public void dataCallback(ChatListP result) {
                // On failure the list still reloads from what is already stored.
                if (result == null || !result.isSuccess() || result.getList() == null) {
                    presenter.reloadFirstPage();
                    return;
                }
                // The store write runs off the main thread, and reloadFirstPage is then called
                // from that pool thread.
                ThreadPoolManager.getInstance().execute(() -> {
                    ChatListDM.sync(result.getList());
                    presenter.reloadFirstPage();
                });
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        presenter.loadMore();
    }

    public void showChatMenu(ChatListDM chat) {
        List<MenuItem> items = new ArrayList<>();
        // Status 1 marks a pinned conversation, so its menu offers unpin instead of pin; delete is
        // always offered.
        if (chat.getStatus() == 1) {
            items.add(new MenuItem(getString(R.string.chat_list_cancel_top), "cancel_top", -1));
        } else {
            items.add(new MenuItem(getString(R.string.chat_list_set_top), "set_top", -1));
        }
        items.add(new MenuItem(getString(R.string.chat_list_delete), "delete_chat", -1));
        MenuDialog dialog = new MenuDialog(getActivity(), items);
        dialog.setMenuClickListener((position, item) -> {
            presenter.onChatMenuAction(item.getKey(), chat);
            // Reloads whichever key was picked.
            presenter.reloadFirstPage();
        });
        dialog.show();
    }

    @Override
    public void showOnlineMatching(OnlineMatching matching) {
    }

    @Override
    public void showTelevisions() {
    }

    @Override
    public void showBanners(List<Banner> banners) {
        menuAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefresh() {
        smartRefreshLayout.finishRefresh();
        menuAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMenu(MenuListP menus) {
        menuAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateChat(ChatListDM chat) {
        // Clears the local unread count before opening the chat, so the badge is gone on return.
        // The store is written only when there was something to clear, and the backend's answer to
        // the read mark is ignored.
        if (chat.getUnReadCount() > 0) {
            chat.setUnReadCount(0);
            chat.update();
        }
        ApiFactory.getChatApi().markChatRead(String.valueOf(chat.getUserId()), chat.getLastMsgId(), new RequestDataCallback<BaseProtocol>() {
        });
        UserForm form = new UserForm();
        form.userid = chat.getUserId();
        presenter.getRouter().openChat(form);
    }

    /**
     * Ends refresh and load-more, whichever was running, and redraws only the conversation rows.
     */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        conversationAdapter.notifyDataSetChanged();
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void hideConnectTip() {
        connectTip.setVisibility(View.GONE);
    }

    @Override
    public void showReconnectTip() {
        showConnectTip(R.string.ws_connect_tip_reconnect);
    }

    @Override
    public void showConnectTip(int resId) {
        connectTip.setText(resId);
        connectTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void removeChat(ChatListDM chat) {
        // Deletes the stored row, then redraws the conversations from the presenter's count.
        chat.delete();
        conversationAdapter.notifyDataSetChanged();
    }

    /**
     * The position indexes the menu adapter, not the combined list.
     */
    @Override
    public void refreshItem(int position) {
        menuAdapter.notifyItemChanged(position);
    }

    @Override
    public void showInterAction(InterAction action) {
        // An interaction with a blank title shows nothing.
        if (!TextUtils.isEmpty(action.getTitle())) {
            showToast(action.getTitle());
        }
    }

    @Override
    public void showOfflineHint() {
        showToast(R.string.ws_connect_tip_net_bad);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
