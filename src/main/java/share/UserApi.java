/*
 * Shares a poster instead of a bare link. It swaps in the poster layout and, once the backend
 * answers, fills in the title and avatar as well as the link. For WeChat it draws the poster view
 * into a bitmap that is sent with the share's title, description and image URL. Copy and cancel
 * work as in the link dialog.
 */
package share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.ShareB;
import com.app.model.protocol.ShareP;

import PresenterContract.ImageLoader;
import weixin.WeixinLoginHelper;

/**
 * The poster share: a poster of the signed-in user (picture, name and link), sent as a picture
 * to a WeChat chat or the moments; the link can be copied.
 */
public class UserApi extends LinkShareDialog {

    public UserApi(Activity activity, String from) {
        super(activity, from);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_poster_share;
    }

    @Override
    public void showShare(ShareP share) {
        super.showShare(share);
        ((TextView) findViewById(R.id.tv_title)).setText(share.getTitle());
        new ImageLoader(R.mipmap.icon_default_avatar).displayImage(share.getImage_url(), (ImageView) findViewById(R.id.iv_avatar));
    }

    @Override
    public void shareToWeChat(boolean timeline) {
        if (share == null) {
            return;
        }
        View poster = findViewById(R.id.ll_poster);
        // Each side is at least 1, since createBitmap throws for a zero size, as a poster not yet
        // laid out would give; a 0 by 0 view yields a blank 1 by 1 picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, poster.getWidth()), Math.max(1, poster.getHeight()), Bitmap.Config.ARGB_8888);
        poster.draw(new Canvas(bitmap));
        ShareB shareB = new ShareB(share.getTitle(), share.getDescription(), share.getImage_url());
        shareB.setCompress_bitmap(bitmap);
        WeixinLoginHelper.getInstance(getContext()).share(timeline, shareB);
    }
}
