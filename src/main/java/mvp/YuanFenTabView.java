package mvp;

import com.app.model.protocol.UserListP;

/**
 * The home ("缘分") tab host.
 */
public interface YuanFenTabView extends BaseView {

    /**
     * The home tabs with the selected tab's first page, or null when they could not be loaded.
     */
    void onUserListLoaded(UserListP userListP);

    /**
     * A dating type ("audio" or "video") chosen for the user.
     */
    void onBindTypeSelected(String type);

    int getCurrentFragmentIndex();
}
