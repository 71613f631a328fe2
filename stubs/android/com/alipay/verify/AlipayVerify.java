/*
 * Stand-in for Alipay's real-name certification (the Alipay app), which can't be had here. A
 * certification handed to it ends at once (the backend replacement keeps its outcome, see
 * AliverifyApi/verifyIdCard) and, as Alipay does when one finishes, it opens the app's return link.
 */
package com.alipay.verify;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class AlipayVerify {

    private AlipayVerify() {
    }

    /** Hands a started certification to Alipay, which opens returnUrl in the app when it ends. */
    public static void start(Context context, String returnUrl) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(returnUrl)).setPackage(context.getPackageName()));
    }
}
