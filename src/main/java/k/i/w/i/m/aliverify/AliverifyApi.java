package k.i.w.i.m.aliverify;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AliverifyP;

import app.api.ApiHolder;

/**
 * Real-name verification through Alipay, as the backend runs it: a certification started for a
 * name and ID number, and its outcome (status 1 passed, 2 refused) once Alipay hands back.
 */
public interface AliverifyApi {

    void verifyIdCard(String name, String idNumber, RequestDataCallback<AliverifyP> callback);

    void queryVerifyResult(RequestDataCallback<AliverifyP> callback);

    /** The one client of the interface. */
    final class Provider {
        private static final AliverifyApi instance = ApiHolder.create(AliverifyApi.class);

        private Provider() {
        }

        public static AliverifyApi getInstance() {
            return instance;
        }
    }
}
