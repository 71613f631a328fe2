/*
 * View callbacks for the condition screen: the loaded user, and flags to save.
 */
package app.fennetix;

import mvp.BaseView;

import com.app.model.protocol.bean.User;

public interface FenneTixView extends BaseView {
    void onUserLoaded(User user);

    void saveFlag(String str);
}
