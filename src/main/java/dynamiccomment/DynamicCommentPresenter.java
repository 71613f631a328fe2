/*
 * Each method passes straight to a DynamicDetailPresenter method under this flavour's name, and
 * the class keeps no state of its own. For example, refreshComments runs updateCommentCount and
 * release runs updateResult, so everything the class does comes from the detail presenter.
 */
package dynamiccomment;

import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.User;

import app.dynamic.adapter.DynamicDetailPresenter;

/**
 * The Auth dynamic detail's presenter: the detail presenter under the names this flavour calls.
 */
public class DynamicCommentPresenter extends DynamicDetailPresenter {

    public DynamicCommentPresenter(DynamicCommentView view) {
        super(view);
    }

    public void refreshDynamic() {
        loadDetail();
    }

    public void refreshComments() {
        updateCommentCount();
    }

    public void updateDynamic(Dynamic dynamic) {
        setDynamic(dynamic);
    }

    public void dismissCommentTip() {
        closeCommentTip();
    }

    public void report() {
        reportDynamic();
    }

    public void toggleFollow(User user) {
        changeFollow(user);
    }

    public void toggleBlack(User user) {
        changeBlack(user);
    }

    public void release() {
        updateResult();
    }
}
