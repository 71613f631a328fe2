/*
 * Keeps two user lists for one voice room: family elders under "patriarch_manage" and muted users
 * under "banned_manage". manageType picks which list getUserList, getUser, getUserCount and
 * removeUser act on. Callers set the manage type and setRoomInfo before refresh or loadNextPage,
 * and with lantaRenId 0 nothing is requested. Each elder reply replaces the whole elder list. The
 * muted list is paged: the last reply is kept in forbiddenProtocol and passed to the next request,
 * and refresh clears its list so the callback starts over. After each reply or removal the view
 * gets requestDataFinish, showEmpty or a toast.
 */
package app.lantaren;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.VoiceRoomForbiddenUserP;
import com.app.model.protocol.bean.CoreUser;
import com.app.model.protocol.bean.VoiceRoomForbiddenUser;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.List;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import app.api.FamilyApi;
import app.api.LantaRenApi;
import mvp.BaseView;

/**
 * 语音房族长、禁言，管理
 */
public class LantaRenManagePresenter extends BasePresenter {

    /**
     * Each list is filled only by its callback and trimmed by removeUser; the adapter reads them
     * through getUserList.
     */
    public List<VoiceRoomForbiddenUser> forbiddenUsers;
    public List<VoiceRoomForbiddenUser> elderUsers;

    /**
     * Holds the last muted-list reply. It is sent with the next page request, and a null forbidden
     * list in it tells forbiddenCallback to start a fresh list.
     */
    public VoiceRoomForbiddenUserP forbiddenProtocol = new VoiceRoomForbiddenUserP(); // 禁言
    public VoiceRoomForbiddenUserP elderProtocol = new VoiceRoomForbiddenUserP();
    public LantaRenApi forbiddenApi = ApiFactory.getLantaRenApi();
    public FamilyApi familyApi = ApiFactory.getFamilyApi();
    public LantaRenManageView view;

    public int lantaRenId; // 房间ID
    public int familyId; // 家族ID
    /**
     * Either "patriarch_manage" or "banned_manage". Any other value, null included, makes
     * getUserList return forbiddenUsers, while refresh, loadNextPage and removeUser then send
     * nothing.
     */
    public String manageType;

    public LantaRenManagePresenter(LantaRenManageView view) {
        elderUsers = new ArrayList<>();
        forbiddenUsers = new ArrayList<>();
        this.view = view;
    }

    public String getManageType() {
        return manageType;
    }

    public void setManageType(String manageType) {
        this.manageType = manageType;
    }

    /**
     * Returns null instead of throwing for an out-of-range index; for example, index 3 on a
     * three-user list gives null.
     */
    public VoiceRoomForbiddenUser getUser(int index) {
        if (getUserList() != null && index >= 0 && index < getUserList().size()) {
            return getUserList().get(index);
        }
        return null;
    }

    /**
     * The parameter order is familyId first, then lantaRenId.
     */
    public void setRoomInfo(int familyId, int lantaRenId) {
        // Both ids gate requests: lantaRenId for loading lists and unmuting, familyId for elder
        // removal.
        this.lantaRenId = lantaRenId;
        this.familyId = familyId;
    }

    public int getUserCount() {
        return getUserList().size();
    }

    /**
     * Recreates a list that was set to null, so callers never get null back.
     */
    public List<VoiceRoomForbiddenUser> getUserList() {
        if (TextUtils.equals(manageType, "patriarch_manage")) {
            return elderUsers == null ? (elderUsers = new ArrayList<>()) : elderUsers;
        }
        return forbiddenUsers == null ? (forbiddenUsers = new ArrayList<>()) : forbiddenUsers;
    }

    /* 移除用户 */
    public void removeUser(int position) {
        // The user object, not the position, is removed when the reply arrives, so the same user
        // goes even if rows moved while the request was pending.
        CoreUser user = getUser(position);
        if (user == null) return;
        if (TextUtils.equals(manageType, "patriarch_manage")) { //清除一个用户，那么直接将此用户清除
            // Elder removal needs the family id; with 0 nothing is sent and the row stays.
            if (familyId == 0) {
                MLog.d("devtag", "operation familyId == 0");
                return;
            }
            familyApi.setFamilyElder(familyId, user.getId(), 0, new RequestDataCallback<BaseProtocol>(this) {
                @Override
                public void dataCallback(BaseProtocol protocol) {
                    // Once checkCallbackData passes, the server's error_reason is shown as a toast
                    // whether or not the call succeeded; only on success does the user leave the
                    // list and the empty state get rechecked.
                    if (checkCallbackData(protocol, true)) {
                        if (protocol.isSuccess()) {
                            try {
                                elderUsers.remove(user);
                                view.showEmpty(elderUsers.isEmpty());
                            } catch (Exception e) {
                                e.printStackTrace();
                                MLog.e("devtag", " elderUsers.remove(" + position + ");");
                            }
                        }
                        view.showToast(protocol.getError_reason());
                    }
                }
            });
        } else if (TextUtils.equals(manageType, "banned_manage")) {
            // Unmuting needs the room id; with 0 nothing is sent.
            if (lantaRenId == 0) {
                MLog.d("devtag", "operation lantaRenId == 0");
                return;
            }

            forbiddenApi.removeForbiddenUser(lantaRenId, user.getId(), new RequestDataCallback<BaseProtocol>(this) {
                @Override
                public void dataCallback(BaseProtocol p) {
                    if (checkCallbackData(p, true)) {
                        if (p.isSuccess()) {
                            try {
                                forbiddenUsers.remove(user);
                                view.showEmpty(forbiddenUsers.isEmpty());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            MLog.e("devtag", " forbiddenUsers.remove(" + position + ");");
                        }
                        view.showToast(p.getError_reason());
                    }
                }
            });
        }
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public RequestDataCallback<VoiceRoomForbiddenUserP> forbiddenCallback = new RequestDataCallback<VoiceRoomForbiddenUserP>(this) {
        @Override
        public void dataCallback(VoiceRoomForbiddenUserP p) {
            // Called before the reply is checked, so the view ends its loading state even when
            // checkCallbackData rejects the reply.
            view.requestDataFinish();
            if (checkCallbackData(p, true)) {
                if (p.isSuccess()) {
                    // A null list in the previously saved reply marks a fresh load, which refresh
                    // sets up, so only then is the old list cleared; later pages append. For
                    // example, refresh followed by one more page of 10 users each leaves 20 users.
                    if (forbiddenProtocol.getForbidden_list() == null) {
                        forbiddenUsers.clear();
                    }
                    // Saved after the check above, because this reply is what the next
                    // loadNextPage passes to getForbiddenList and asks isLastPaged.
                    forbiddenProtocol = p; //保存处理结果
                    if (p.getForbidden_list() != null) {
                        forbiddenUsers.addAll(p.getForbidden_list());
                    }
                    view.showEmpty(forbiddenUsers.isEmpty());
                } else {
                    view.showToast(p.getError_reason());
                }
            }
        }
    };

    public RequestDataCallback<VoiceRoomForbiddenUserP> elderCallback = new RequestDataCallback<VoiceRoomForbiddenUserP>(this) {
        @Override
        public void dataCallback(VoiceRoomForbiddenUserP p) {
            view.requestDataFinish();
            if (checkCallbackData(p, true)) {
                if (p.isSuccess()) {
                    // The elder list is not paged: each successful reply replaces the whole list.
                    elderUsers.clear();
                    elderProtocol = p; //保存处理结果
                    if (p.getElder_list() != null) {
                        elderUsers.addAll(p.getElder_list());
                    }
                    view.showEmpty(elderUsers.isEmpty());
                } else {
                    view.showToast(p.getError_reason());
                }
            }
        }
    };


    /**
     * The elder branch is also guarded by lantaRenId, since getElderList is called with the room
     * id.
     */
    public void loadNextPage() {
        if (lantaRenId == 0) {
            MLog.e("devtag", "postNextData lantaRenId == 0");
            return;
        }

        if (TextUtils.equals(manageType, "patriarch_manage")) {
            // Elders come back whole, so a next page simply reloads the full list.
            forbiddenApi.getElderList(lantaRenId, elderCallback);
        } else if (TextUtils.equals(manageType, "banned_manage")) {
            // Past the last page no request is sent, but requestDataFinish still ends the view's
            // loading state.
            if (forbiddenProtocol.isLastPaged()) {
                view.requestDataFinish();
                return;
            }
           forbiddenApi.getForbiddenList(lantaRenId, forbiddenProtocol, forbiddenCallback);
        }
    }

    public void refresh() {
        if (lantaRenId == 0) {
            MLog.e("devtag", "postData lantaRenId == 0");
            return;
        }

        if (TextUtils.equals(manageType, "patriarch_manage")) {
            forbiddenApi.getElderList(lantaRenId, elderCallback);
        } else if (TextUtils.equals(manageType, "banned_manage")) {
            // Nulling the saved list makes forbiddenCallback clear forbiddenUsers before adding
            // the reply, instead of appending to the old pages.
            forbiddenProtocol.setForbidden_list(null);
            forbiddenApi.getForbiddenList(lantaRenId, forbiddenProtocol, forbiddenCallback);
        }
    }

}
