/*
 * Presenter for a friend-condition screen. loadUser fetches the current user and keeps it.
 * loadFenneTix keeps the "condition_friend" option lists, which getUserOptionField reads by field
 * name. The view fills the shared conditions map. submitCondition sends that map only when
 * isConditionSet finds an entry matching the stored user's saved condition; otherwise it just
 * records "is_show_marriage". Without a prior successful loadUser, no entry matches, so nothing is
 * sent.
 */
package app.fennetix;

import android.text.TextUtils;

import app.api.ApiFactory;
import app.api.RemoteApi;

import PresenterContract.BasePresenter;

import mvp.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.ConditionFriend;
import com.app.model.protocol.bean.User;
import com.app.util.StringUtil;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class FenneTixPresenter extends BasePresenter {
    public RemoteApi api;
    /**
     * Keyed by "condition_friend_age", "_height", "_education" or "_income". It is handed out by
     * reference through getConditions so callers can fill it. A Hashtable rejects null keys and
     * values.
     */
    public Hashtable<String, String> conditions = new Hashtable<>();
    public UserOptionP userOption;
    public FenneTixView view;

    public User user;

    public FenneTixPresenter(FenneTixView view) {
        this.view = view;
        this.api = ApiFactory.getRemoteApi();
    }

    @Override
    public BaseView getView() {
        return this.view;
    }

    public User getUser() {
        return this.user;
    }

    public void loadUser() {
        this.api.getCurrentUser(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                // A failed check skips both branches, but requestDataFinish below still runs on
                // every response.
                if (FenneTixPresenter.this.checkCallbackData(user, false)) {
                    if (user.isSuccess()) {
                        FenneTixPresenter.this.user = user;
                        FenneTixPresenter.this.view.onUserLoaded(user);
                    } else {
                        FenneTixPresenter.this.view.showToast(user.getError_reason());
                    }
                }
                FenneTixPresenter.this.view.requestDataFinish();
            }
        });
    }

    public Hashtable<String, String> getConditions() {
        return this.conditions;
    }

    public void submitCondition() {
        if (!isConditionSet()) {
            this.view.saveFlag("is_show_marriage");
            return;
        }
        this.view.showProgress();
        this.api.updateUser(this.conditions, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                // Ends the progress shown before the request, whatever the outcome.
                FenneTixPresenter.this.view.requestDataFinish();
                // Only a response that passes the check saves a flag: "is_gone_marriage" on
                // success, or "is_show_marriage" with a toast otherwise.
                if (FenneTixPresenter.this.checkCallbackData(user, false)) {
                    if (user.isSuccess()) {
                        FenneTixPresenter.this.view.saveFlag("is_gone_marriage");
                        return;
                    }
                    FenneTixPresenter.this.view.saveFlag("is_show_marriage");
                    FenneTixPresenter.this.view.showToast(user.getError_reason());
                }
            }
        });
    }

    public void loadFenneTix() {
        this.api.getUserOption("condition_friend", new RequestDataCallback<UserOptionP>() {
            @Override
            public void dataCallback(UserOptionP userOptionP) {
                // A failed or erroneous response leaves any earlier userOption in place.
                if (FenneTixPresenter.this.checkCallbackData(userOptionP, false) && userOptionP.isErrorNone()) {
                    FenneTixPresenter.this.userOption = userOptionP;
                }
            }
        });
    }

    // Calls the UserOptionP getter named after the given field
    public List<String> getUserOptionField(String field) {
        // Null until loadFenneTix has stored a successful response.
        if (this.userOption == null) {
            return null;
        }
        Class cls = this.userOption.getClass();
        try {
            // Builds the getter name as "get" plus the capitalized field. A missing method, a
            // failing call or a result that is not a List is caught, printed and turned into null.
            return (List) cls.getDeclaredMethod("get" + StringUtil.capitalize(field), new Class[0]).invoke(this.userOption, new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isConditionSet() {
        Hashtable<String, String> hashtable = this.conditions;
        // A null or empty map counts as not set.
        if (hashtable == null || hashtable.isEmpty()) {
            return false;
        }
        // Needs loadUser to have stored a user first; until then nothing counts as set.
        if (this.user == null) {
            return false;
        }
        ConditionFriend condition_friend = this.user.getCondition_friend();
        if (condition_friend == null) {
            return false;
        }
        // Returns on the first matching entry. Age and height are compared as "min,max" (e.g.
        // "18岁,30岁"), as the widget stores them. Education and income are compared verbatim. An
        // empty stored value never matches.
        for (Map.Entry<String, String> entry : this.conditions.entrySet()) {
            // Keys other than the four checked below never match.
            String key = entry.getKey();
            String value = entry.getValue();
            if (TextUtils.equals(key, "condition_friend_age") && !TextUtils.isEmpty(condition_friend.getMin_age()) && !TextUtils.isEmpty(condition_friend.getMax_age()) && TextUtils.equals(condition_friend.getMin_age() + "," + condition_friend.getMax_age(), value)) {
                return true;
            }
            if (TextUtils.equals(key, "condition_friend_height") && !TextUtils.isEmpty(condition_friend.getMin_height()) && !TextUtils.isEmpty(condition_friend.getMax_height()) && TextUtils.equals(condition_friend.getMin_height() + "," + condition_friend.getMax_height(), value)) {
                return true;
            }
            if (TextUtils.equals(key, "condition_friend_education") && !TextUtils.isEmpty(condition_friend.getEducation()) && TextUtils.equals(condition_friend.getEducation(), value)) {
                return true;
            }
            if (TextUtils.equals(key, "condition_friend_income") && !TextUtils.isEmpty(condition_friend.getIncome()) && TextUtils.equals(condition_friend.getIncome(), value)) {
                return true;
            }
        }
        return false;
    }
}
