/*
 * Receives a bitmap from a data request and posts a CompressBitmapTask to the thread pool's main
 * executor, where the share is performed. The task carries this callback's share, helper and
 * timeline flag.
 */
package com.module.lantaren;

import android.graphics.Bitmap;

import com.app.model.ShareB;
import com.app.model.net.RequestDataCallback;
import com.module.voiceroom.LantaRenWidget;

import threadpool.ThreadPoolManager;

import weixin.WeixinLoginHelper;

public class ShareImageCallback extends RequestDataCallback<Bitmap> {
    public final WeixinLoginHelper helper;
    public final ShareB share;
    public final boolean timeline;

    public ShareImageCallback(LantaRenWidget lantaRenWidget, ShareB share, WeixinLoginHelper helper, boolean timeline) {
        this.share = share;
        this.helper = helper;
        this.timeline = timeline;
    }

    @Override
    public void dataCallback(Bitmap result) {
        // A null result is still posted; the task itself ignores it.
        ThreadPoolManager.getInstance().getMainExecutor().execute(new CompressBitmapTask(this, result));
    }
}
