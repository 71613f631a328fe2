/*
 * Builds a gift's SVGA url with a frameSize query parameter and reads that parameter back.
 * resolveFrameUrl picks the number from three inputs: whether the current user sent or received
 * the gift, the SDK level, and RuntimeData's low-memory flag. It then hands the number to
 * appendFrameSize. parseFrameSize reverses this for urls whose last parameter is frameSize.
 */
package app.media.frame;

import android.os.Build;
import android.text.TextUtils;

import com.app.model.RuntimeData;

/**
 * Adds and reads the frameSize parameter of SVGA urls.
 */
public class FrameSizeHelper {

    public static String resolveFrameUrl(GiftMessage giftData) {
        if (giftData == null) return "";
        String svgaUrl = giftData.getSvgaGiftUrl();
        if (TextUtils.isEmpty(svgaUrl)) return "";

        // true when the current user received or sent the gift
        boolean flag = TextUtils.equals(String.valueOf(giftData.getReceiverId()), RuntimeData.getInstance().getUserId())
                || TextUtils.equals(String.valueOf(giftData.getSendId()), RuntimeData.getInstance().getUserId());

        int frameSize = -1;
        // Users who neither sent nor received the gift get sizes tiered by SDK level. For example,
        // SDK 29 with low memory gives 200, SDK 27 gives 300, and SDK 22 gives 100 whatever the
        // memory state.
        if (!flag) {
            if (Build.VERSION.SDK_INT >= 28) {
                frameSize = RuntimeData.getInstance().isLowMemory() ? 200 : 400;
            } else if (Build.VERSION.SDK_INT >= 26) {
                frameSize = 300;
                if (RuntimeData.getInstance().isLowMemory()) {
                    frameSize = 150;
                }
            } else if (Build.VERSION.SDK_INT < 23) {
                frameSize = 100;
            } else {
                frameSize = RuntimeData.getInstance().isLowMemory() ? 150 : 200;
            }
        } else {
            if (RuntimeData.getInstance().isLowMemory()) {
                frameSize = 400;
            } else {
                // -1 is written into the url as it stands, so the gift's sender or receiver on a
                // device that is not low on memory gets frameSize=-1.
                frameSize = -1;
            }
        }

        return appendFrameSize(svgaUrl, frameSize);
    }

    public static String appendFrameSize(String url, int frameSize) {
        if (TextUtils.isEmpty(url)) return url;
        String result = url;
        // A url that already holds frameSize= anywhere is returned unchanged, so repeat calls
        // never stack parameters or replace an earlier value.
        if (!url.contains("frameSize=")) {
            if (url.contains("?")) {
                result = url + "&frameSize=" + frameSize;
            } else {
                result = url + "?frameSize=" + frameSize;
            }
        }
        return result;
    }

    public static int parseFrameSize(String url) {
        int size = -1;
        if (TextUtils.isEmpty(url)) return size;

        // Takes the text after the last frameSize=, so "a.svga?frameSize=200" gives 200, but
        // "a.svga?frameSize=200&x=1" fails to parse and yields -1.
        String[] parts = url.split("frameSize=");
        try {
            if (parts.length > 1) {
                String indexStr = parts[parts.length - 1];
                size = Integer.parseInt(indexStr);
            }
        } catch (Exception e) {
            // not a number: keep -1
        }

        return size;
    }
}
