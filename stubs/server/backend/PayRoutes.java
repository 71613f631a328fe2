/*
 * Payment endpoints of the backend replacement (see BackendServer): the WeChat Pay order for a
 * pay url, signed the way WeChat checks an app payment, and the reports of payments that failed.
 */
package backend;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import static backend.BackendServer.error;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

class PayRoutes {

    PayRoutes(BackendServer server) {
        Store store = server.store;
        server.route("PaymentController/getPayment", (params, call) -> {
            if (call.userId == null) {
                return error(-1, "请先登录");
            }
            if (str(params, "url").isEmpty()) {
                return error(-1, "没有要支付的订单");
            }
            JsonObject merchant = store.wechatPay;
            String paymentId = String.valueOf(store.payments.size() + 1);
            JsonObject order = new JsonObject();
            order.addProperty("appid", str(merchant, "appid"));
            order.addProperty("partnerid", str(merchant, "partnerid"));
            // The prepay id is built from a random UUID, and no order is placed with WeChat Pay.
            // WeChat Pay gives out a real prepay id only in answer to its unified order request.
            order.addProperty("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
            order.addProperty("package_value", "Sign=WXPay");
            order.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            order.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            order.addProperty("sign", md5("appid=" + str(order, "appid") + "&noncestr=" + str(order, "noncestr")
                    + "&package=" + str(order, "package_value") + "&partnerid=" + str(order, "partnerid")
                    + "&prepayid=" + str(order, "prepayid") + "&timestamp=" + str(order, "timestamp")
                    + "&key=" + str(merchant, "key")).toUpperCase());
            order.addProperty("payment_id", paymentId);
            JsonObject payment = new JsonObject();
            payment.addProperty("payment_id", paymentId);
            payment.addProperty("user_id", call.userId);
            payment.addProperty("url", str(params, "url"));
            payment.addProperty("prepayid", str(order, "prepayid"));
            payment.addProperty("status", "unpaid");
            store.payments.add(payment);
            return ok(order);
        });
        server.route("PaymentController/reportPaymentError", (params, call) -> {
            JsonObject report = params.deepCopy();
            report.remove("callback");
            store.paymentErrors.add(report);
            for (JsonObject payment : store.payments) {
                if (str(payment, "payment_id").equals(str(params, "payment_id"))) {
                    payment.addProperty("status", "failed");
                }
            }
            return ok(new JsonObject());
        });
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
