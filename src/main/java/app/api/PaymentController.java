package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.RechargeProductsP;

/**
 * Payments at the backend: the order that a pay url makes, and the report of a payment that did
 * not go through.
 */
public interface PaymentController {

    void getPayment(String url, RequestDataCallback<PaymentsP> callback);

    void reportPaymentError(String sdk, String payment_id, String app_code, String detail,
                            RequestDataCallback<GeneralResultP> callback);

    /** The diamond packs on sale, with the user's diamonds. */
    void getRechargeProducts(RequestDataCallback<RechargeProductsP> callback);
}
