/*
 * Attaches a loaded bitmap to the owner's share object, then shares it through the owner's helper
 * using the owner's timeline flag. A null bitmap or share skips both steps.
 */
package com.module.lantaren;

import android.graphics.Bitmap;

public class CompressBitmapTask implements Runnable {

    public final Bitmap bitmap;

    public final com.module.lantaren.ShareImageCallback owner;
    public CompressBitmapTask(ShareImageCallback callback, Bitmap bitmap) {
        owner=callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if(bitmap!=null&&owner.share!=null){
            owner.share.setCompress_bitmap(bitmap);
            if(owner.helper!=null){
                owner.helper.share(owner.timeline,owner.share);
            }
        }
    }
}
