/*
 * A bottom sheet that asks the backend for the share data of the given place once its views are
 * set up, shows the link when it comes, and offers WeChat chat, moments, copy and cancel. A failed
 * or empty answer shows a toast and closes the dialog. Subclasses change the layout, what
 * showShare fills in and how shareToWeChat sends.
 */
package share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ShareP;

import app.api.ApiFactory;
import weixin.WeixinLoginHelper;

/**
 * Shares the signed-in user's link (from the backend, for the place named by from): to a WeChat
 * chat or the moments, or copied to the clipboard.
 */
public class LinkShareDialog extends BaseDialog {
    private final String from;
    /**
     * Null until the backend answers with success; the copy action and the base shareToWeChat do
     * nothing while it is null.
     */
    public ShareP share;

    public LinkShareDialog(Activity activity, String from) {
        super(activity, R.style.bottom_dialog, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.from = from;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_link_share;
    }

    @Override
    public void initViews() {
        ApiFactory.getMiscApi().getShareInfo(from, new RequestDataCallback<ShareP>() {
            @Override
            public void dataCallback(ShareP result) {
                if (result == null || !result.isSuccess()) {
                    // A null answer gets the app's own load-failed text; an unsuccessful one shows
                    // the backend's reason.
                    showToast(result == null ? getContext().getString(R.string.share_load_fail) : result.getError_reason());
                    dismiss();
                    return;
                }
                share = result;
                showShare(result);
            }
        });
    }

    /** Shows what is shared, once the backend answered. */
    public void showShare(ShareP share) {
        ((TextView) findViewById(R.id.tv_link)).setText(share.getUrl());
    }

    @Override
    public void setListeners() {
        setClickListener(findViewById(R.id.tv_wechat), v -> shareToWeChat(false));
        setClickListener(findViewById(R.id.tv_moments), v -> shareToWeChat(true));
        setClickListenerById(R.id.tv_copy, v -> {
            if (share == null) {
                return;
            }
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip is labelled with the share's title and holds only the URL.
            clipboard.setPrimaryClip(ClipData.newPlainText(share.getTitle(), share.getUrl()));
            showToast(R.string.copy_success);
            dismiss();
        });
        setClickListener(findViewById(R.id.tv_cancel), v -> dismiss());
    }

    /** To a WeChat chat, or with timeline to the moments; nothing before the link came. */
    public void shareToWeChat(boolean timeline) {
        if (share != null) {
            WeixinLoginHelper.getInstance(getContext()).shareLink(timeline, share.getTitle(), share.getDescription(), share.getUrl());
        }
    }
}
