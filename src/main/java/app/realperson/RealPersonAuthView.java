/*
 * Screen callbacks for verification: success with the response, request failure, and the loading
 * indicator.
 */
package app.realperson;

import mvp.BaseView;

import com.app.model.protocol.bean.RealPersonAuth;

public interface RealPersonAuthView extends BaseView {
    void onAuthSuccess(RealPersonAuth realPersonAuth);

    void onRequestFailed();

    void setLoading(boolean loading);
}
