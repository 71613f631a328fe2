/*
 * Drives a chat-list screen that shows either as a full page or as a dialog. It pulls a scrolling
 * message feed, banners and menu rows from network APIs into the shared lists `televisions`,
 * `banners` and `menus`, then asks the view to redraw them. Chat rows come from `ChatListDM` pages
 * loaded on an I/O executor, and `finishLoading` hands completion back to the main thread. Session
 * events for "interaction" and "family" arrive through `onDataChanged` from the constructor's
 * registration, and `onDestroy` cancels the feed timer and removes that registration. A banner
 * row, when present, is kept as the first menu entry.
 */
package com.module.chat_auth;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.app.model.BaseRuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.MenuListP;
import com.app.model.protocol.TelevisionsListP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.Menu;
import com.app.model.protocol.bean.OnlineMatching;
import com.app.model.protocol.bean.PurviewNotify;
import com.app.model.protocol.bean.Televisions;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.api.BaseApi;
import app.api.ChatApi;
import app.api.NoticeApi;
import app.api.RemoteApi;
import app.chat.list.ChatListView;

import org.greenrobot.eventbus.EventBus;

import session.SessionListener;
import session.SessionManager;
import presenter.PresenterPageImp;
import threadpool.ThreadPoolManager;
import mvp.BaseView;

/**
 * 聊天列表（包括对话框、主页）的presenter
 */
public class ChatListPresenter extends PresenterPageImp implements SessionListener {

    public static String pageTag = "chatlist";
    /**
     * Static, so turning polling off affects every instance; `scheduleRefresh` checks it again
     * when the timer ends and stops the timer.
     */
    public static boolean pollEnabled = true;
    public ChatListView view;
    public ChatApi api;
    public NoticeApi repository;
    public RemoteApi abilityApi;
    /**
     * Guards `loadMoreIfNeeded` against starting a second page load while one is running;
     * `reloadFirstPage` clears it.
     */
    public boolean loadingMore;
    /**
     * Cursor for the feed request, set to the id of the last item of the most recent non-empty
     * batch so the next poll continues from there.
     */
    public String lastId;

    public CountDownTimer refreshTimer; //定时刷新

    public enum PageMode {
        DIALOG, MAIN;
    }

    public PageMode mode = PageMode.MAIN;

    /**
     * 弹幕数据
     */
    public List<Televisions> televisions = null;

    /**
     * 菜单数据
     */
    public List<Menu> menus;

    public List<Banner> banners;


    public PurviewNotify purviewNotify;//根据client_url判断关闭的是meet还是chatlist的权限设置

    public ChatListPresenter(ChatListView view) {
        new RequestDataCallback<OnlineMatching>(this) {
            @Override
            public void dataCallback(OnlineMatching matching) {
                if (checkCallbackData(matching, true)) {
                    if (matching.isSuccess()) {
                        ChatListPresenter.this.view.showOnlineMatching(matching);
                    } else {
                        ChatListPresenter.this.view.showToast(matching.getError_reason());
                    }
                }
            }
        };
        this.view = view;
        televisions = new ArrayList<>();
        menus = new ArrayList<>();
        banners = new ArrayList<>();

        // The three API handles are fetched before `ApiFactory.init()` runs.
        api = ApiFactory.getChatApi();
        repository = ApiFactory.getNoticeApi();
        abilityApi = ApiFactory.getRemoteApi();
        ApiFactory.init();

        // These two module names are the only ones `onDataChanged` handles; `onDestroy`
        // unregisters the class again.
        SessionManager.getInstance().register(ChatListPresenter.class, "interaction", false, this);
        SessionManager.getInstance().register(ChatListPresenter.class, "family", false, this);
    }

    public MenuListP menuList;

    /**
     * Does nothing until `purviewNotify` is set. The setting type sent is "meet" when the client
     * URL begins with the meet-permission scheme, otherwise "chatlist".
     */
    public void closePurviewSetting(int isOpen) {
        if (purviewNotify == null) {
            return;
        }
        String clickType = "chatlist";
        if (!TextUtils.isEmpty(purviewNotify.getClient_url()) && purviewNotify.getClient_url().startsWith("app://meet_permission_setting")) {
            clickType = "meet";
        }
        BaseApi.getInstance().updatePurviewSetting(BaseRuntimeData.getInstance().getUserId(), "close_purview_setting", clickType, isOpen, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                super.dataCallback(result);
            }
        });


    }

    public boolean isMainMode() {
        return mode == PageMode.MAIN;
    }

    public boolean isDialogMode() {
        return mode == PageMode.DIALOG;
    }

    public void setMode(PageMode mode) {
        this.mode = mode;
    }


    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * Skipped in dialog mode or when polling is off. Each successful reply appends its items to
     * `televisions` and schedules the next poll after the server's `update_time`.
     */
    public void loadTelevisions() {
        if (isDialogMode()) {
            return;
        }
        if (!pollEnabled) {
            return;
        }
        repository.getTelevisions(lastId, new RequestDataCallback<TelevisionsListP>(false, false, this) {

            @Override
            public void dataCallback(TelevisionsListP r) {
                if (checkCallbackData(r, false)) {
                    if (r.getError() == 0) {
                        if (r.getTelevisions() != null && !r.getTelevisions().isEmpty()) {
                            // For a batch whose items carry ids 7, 8 and 9, `lastId` becomes "9".
                            lastId = String.valueOf(r.getTelevisions().get(r.getTelevisions().size() - 1).getId());
                            televisions.addAll(r.getTelevisions());
                            view.showTelevisions();
                        }

                        // Runs on every successful reply, even an empty one, so polling continues
                        // when no new items arrive.
                        scheduleRefresh(r.getUpdate_time());
                    } else {
                        view.showToast(r.getError_reason());
                    }


                }
            }

            @Override
            public void dataCallback(int status, TelevisionsListP r) {
                super.dataCallback(status, r);
                // A status of -1 still schedules a retry after 10 seconds, so the polling loop
                // survives failed requests.
                if (status == -1) {
                    MLog.d("snn", "televisions dataCallback  status :" + status);
                    scheduleRefresh(10L);
                }
            }

        });
    }

    /**
     * Main mode only. A successful non-empty reply replaces the contents of `banners` in place.
     */
    public void loadBanners() {
        if (isMainMode()) {
            repository.getBanners("chat", new RequestDataCallback<BannerListP>() {

                @Override
                public void dataCallback(BannerListP p) {
                    if (checkCallbackData(p, false)) {
                        if (p != null && p.isSuccess() && p.getBanners() != null && p.getBanners().size() > 0) {
                            banners.clear();
                            banners.addAll(p.getBanners());
                            // The banner menu holds the `banners` list itself, so later refills of
                            // `banners` show up in that menu without rebuilding it.
                            if (menus.isEmpty() || menus.get(0).getBanner() == null) { // 保证banner是第一个菜单
                                Menu menu = new Menu();
                                menu.setBanner(banners);
                                menus.add(0, menu);
                            }
                            view.showBanners(p.getBanners());
                        } else if (p != null) {
                            view.showToast(p.getError_reason());
                        }

                    }
                }

            });
        }
    }

    /**
     * Main mode only. `menus` is cleared and refilled, so any banner or visitor row inserted
     * earlier is dropped before the banner row is added back.
     */
    public void loadMenus() {
        if (isMainMode()) {
            api.getChatMenu(new RequestDataCallback<MenuListP>() {

                @Override
                public void dataCallback(MenuListP p) {
                    if (checkCallbackData(p, false)) {
                        if (p.isSuccess()) {
                            menus.clear();
                            if (p.getList() != null) {
                                menus.addAll(p.getList());
                                MLog.d("shizhe", menus.toString());
                            }
                            // Unlike `loadBanners`, no banner row is added when the server returns
                            // no menus, so the list stays empty in that case.
                            if (menus.size() > 0 && menus.get(0).getBanner() == null) { // 保证banner是第一个菜单
                                Menu menu = new Menu();
                                menu.setBanner(banners);
                                menus.add(0, menu);
                            }

                            view.finishRefresh();
                            menuList = p;
                            view.showMenu(p);
                        } else {
                            view.showToast(p.getError_reason());
                        }
                    }
                }

            });
        }
    }

    /**
     * A tap on menu row position: its count is read, and its page opens.
     */
    public void updateUnreadCount(int position) {
        Menu menu = menus.get(position);
        menu.setTip_num(0);
        view.refreshItem(position);
        getRouter().openUrl(menu.getUrl());
    }

    public void loadMore() {
        // Uses 20 as the threshold position handed to `loadMoreIfNeeded`.
        loadMoreIfNeeded(20);
    }

    public ChatListDM getChat(int position) {
        return ChatListDM.get(position);
    }

    public void openChat(ChatListDM chat) {
        view.updateChat(chat);
    }

    /**
     * Resets `loadingMore` first so paging can start again after the first page is reloaded off
     * the main thread.
     */
    public void reloadFirstPage() {
        loadingMore = false;
        MLog.i(pageTag, "firstPage forBackgroundTasks before");
        ThreadPoolManager.getInstance().getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                MLog.i(pageTag, "firstPage forBackgroundTasks");
                ChatListDM.firstPage();
                finishLoading();
            }
        });
    }

    /**
     * Called from worker threads, it reposts itself to the main executor, and the view calls then
     * run on the main thread.
     */
    public final void finishLoading() {
        if (Util.isMainThread()) {
            //在主线程直接显示
            view.requestDataFinish();
            view.setLoading(false);
        } else {
            ThreadPoolManager.getInstance().getMainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    finishLoading();
                }
            });
        }
    }

    /**
     * Loads only when 20 or fewer cached chats lie past `nextPage`. With 60 cached and `nextPage`
     * 20 the gap is 40, so it returns; with 30 cached the gap is 10, so one page is fetched.
     */
    public void loadMoreIfNeeded(final int nextPage) {
        if ((ChatListDM.size() - nextPage) > 20) {
            loadingMore = false;
            return;
        }
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        MLog.i(pageTag, "count:" + ChatListDM.size() + ",nextPage:" + nextPage);
        ThreadPoolManager.getInstance().getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // `loadingMore` is cleared only when `nextPage()` returns true; otherwise it stays
                // set and further calls return early until `reloadFirstPage` runs.
                if (ChatListDM.nextPage()) {
                    loadingMore = false;
                }
                finishLoading();
            }
        });
    }

    // 删除聊天记录
    public void deleteChat(ChatListDM chat) {
        if (null == chat) return;
        // The local row is deleted before the server request. Family and family-tourist chats are
        // deleted by family id, all others by user id.
        chat.delete();
        if (chat.isFamily() || chat.isFamilyTourist()) {
            requestDelete(String.valueOf(chat.getExtInfo().getFamily_id()), "family");
        } else {
            requestDelete(String.valueOf(chat.getUserId()), "user");
        }

        // Posts the integer 30 on the default event bus after each deletion.
        EventBus.getDefault().post(30);
    }

    public final void requestDelete(String id, String type) {
        api.deleteChat(id, type, new RequestDataCallback<BaseProtocol>(true) {
            @Override
            public void dataCallback(BaseProtocol r) {
            }
        });
    }

    public String getLastContent(int type) {
        // The key joins the prefix, the type and the current user's id, so type 2 for user 15
        // reads "lastContent215".
        return SPManager.getInstance().getString("lastContent" + type + getUser().getId());
    }

    public int getChatCount() {
        return ChatListDM.size();
    }

    @Override
    public void onConnectionStatus(int state) {
        MLog.e("message_status", state + "");
        switch (state) {
            case 0:
                view.hideConnectTip();
                break;
            case 3:
            case 6:
                view.showReconnectTip();
                break;
            case 4:
            case 5:
                view.showConnectTip(R.string.ws_connect_tip_net_bad);
                break;
        }
    }

    public void checkSecretlySee(final ChatListDM chatListDM) {
        // If the server returns no secretly-see data, the chat is removed from the view; otherwise
        // the app controller shows that data.
        abilityApi.getAbilities(chatListDM.getUserId(), "secretly_see", new RequestDataCallback<AbilitiesP>() {
            @Override
            public void dataCallback(AbilitiesP result) {
                if (checkCallbackData(result, false)) {
                    if (result.isSuccess()) {
                        if (result.getSecretly_see() == null) {
                            view.removeChat(chatListDM);
                        } else {
                            getAppController().showSecretlySee(result.getSecretly_see());
                        }
                    } else {
                        view.showToast(result.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Null chats are ignored. Each recognised action ends the method, and unknown actions do
     * nothing.
     */
    public void onChatMenuAction(String action, ChatListDM chat) {
        if (null == chat) return;
        if (TextUtils.equals(action, "cancel_top")) {
            chat.setToTop(false);
            view.showToast("取消置顶成功");
            return;
        }
        if (TextUtils.equals(action, "set_top")) {
            // A chat whose status is 1 is not pinned, and no toast is shown.
            if (chat.getStatus() == 1) {
                return;
            }
            chat.setToTop(true);
            view.showToast("置顶成功");
            return;
        }

        if (TextUtils.equals(action, "check")) {
            checkSecretlySee(chat);
            return;
        }

        if (TextUtils.equals(action, "delete_chat")) {
            deleteChat(chat);
        }

    }


    /**
     * 刷新第i个item
     *
     * @param i
     */
    public void refreshItem(int i) {
        view.refreshItem(i);
    }

    @Override
    public void onDataChanged(String module, List values) {
        if (TextUtils.equals(module, "interaction")) {
            InterAction action = (InterAction) values.get(0);
            // Visitor interactions update the visitor menu row; all other interactions go straight
            // to the view.
            if (action.isVisitor()) {
                updateVisitorMenu(action);
            } else {
                view.showInterAction(action);
            }
        } else if (TextUtils.equals(module, "family")) {
            MemberGroup memberGroup = (MemberGroup) values.get(0);
            // Kick, disband and join events all reload the first chat page; other member-group
            // events are ignored.
            if (memberGroup.isKick()) {// 踢出群
                reloadFirstPage();
            } else if (memberGroup.isDisband()) { // 解散群
                reloadFirstPage();
            } else if (memberGroup.isJoin()) {// 加群成功
                reloadFirstPage();
            }
        }
    }

    /**
     * If several menus are visitor rows, the loop keeps the last one. An existing row is updated
     * in place; a new one is inserted at index 0, or at index 1 when a banner row occupies index
     * 0.
     */
    public final void updateVisitorMenu(InterAction value) {
        Menu temp = null;
        for (Menu menu : menus) {
            if (menu.isVisitor()) {
                temp = menu;
            }
        }
        if (null == temp) {
            temp = new Menu();
            temp.setTip_num(value.getNum());
            temp.setTitle(value.getTitle());
            temp.setSub_title(value.getSub_title());
            // Type and click URL are set only on a newly created row; an existing visitor row
            // keeps its own.
            temp.setType(value.getAction());
            temp.setClick_url(value.getClick_url());
            temp.setIcon(value.getAvatar_url());
            if (null != menus && menus.size() > 0) {
                if (menus.get(0).getBanner() == null) {
                    menus.add(0, temp);
                } else {
                    menus.add(1, temp);
                }
            } else {
                menus.add(0, temp);
            }

        } else {
            temp.setTip_num(value.getNum());
            temp.setTitle(value.getTitle());
            temp.setSub_title(value.getSub_title());
            temp.setIcon(value.getAvatar_url());
        }
        view.finishRefresh();
    }

    /**
     * Only one timer runs at a time because any previous one is cancelled. `updateTime` is in
     * seconds, so 10 becomes 10,000 ms; ticks do nothing.
     */
    public void scheduleRefresh(long updateTime) {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new CountDownTimer(updateTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // When polling is still enabled, `loadTelevisions` sends the next request, and its
                // reply schedules a new timer.
                if (pollEnabled) {
                    loadTelevisions();
                } else {
                    refreshTimer.cancel();
                    refreshTimer = null;
                }
            }
        };
        refreshTimer.start();
    }

    public CountDownTimer getRefreshTimer() {
        return refreshTimer;
    }

    public List<Menu> getMenuList() {
        return menus;
    }

    public PurviewNotify getPurviewNotify() {
        return purviewNotify;
    }

    /**
     * Shows the offline hint when `menus` is null or holds no rows, including the banner row.
     */
    public void checkEmpty() {
        if (menus == null || menus.isEmpty()) {
            view.showOfflineHint();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops `onFinish` from starting another feed request after the
        // presenter is destroyed.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        SessionManager.getInstance().unregister(ChatListPresenter.class);
    }
}
