package realname;

import com.app.model.protocol.bean.UploadIdCard;

import mvp.BaseView;

/**
 * The ID-card real-name screen: the state of the user's submission (auth -1 none, 0 in review,
 * 1 passed, 2 refused) with its description.
 */
public interface RealNameAuthView extends BaseView {
    void showAuthResult(UploadIdCard idCard);
}
