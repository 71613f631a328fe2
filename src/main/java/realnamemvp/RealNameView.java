package realnamemvp;

import com.app.model.protocol.bean.UploadIdCard;

import realname.RealNameAuthView;

/**
 * The Kiwi ID-card real-name screen: the user's submission as it stands (see RealNameAuthView).
 */
public interface RealNameView extends RealNameAuthView {
    void onIdCardLoaded(UploadIdCard idCard);

    @Override
    default void showAuthResult(UploadIdCard idCard) {
        onIdCardLoaded(idCard);
    }
}
