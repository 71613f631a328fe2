/*
 * Dialog showing one air drop's gift: a text built from its name and count, and its picture. As in
 * AirDropDialog, setData fills the views at once when the name text can already be found, and
 * initViews fills them later when the data came first. The OK button only dismisses.
 */
package k.i.w.i.m.airdrop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.AirDrop;

import PresenterContract.ImageLoader;

/**
 * The gift an air drop gave the user.
 */
public class AirDropGiftDialog extends BaseDialog {
    private AirDrop airDrop;

    public AirDropGiftDialog(Context context) {
        super(context, R.style.base_dialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_airdrop_gift;
    }

    public void setData(AirDrop airDrop) {
        this.airDrop = airDrop;
        if (findViewById(R.id.tv_gift_name) != null) {
            showData();
        }
    }

    @Override
    public void initViews() {
        if (airDrop != null) {
            showData();
        }
    }

    private void showData() {
        ((TextView) findViewById(R.id.tv_gift_name)).setText(getContext().getString(R.string.airdrop_gift, airDrop.getName(), airDrop.getNum()));
        // A new ImageLoader is made on each call and loads image_url into the gift image.
        new ImageLoader().displayImage(airDrop.getImage_url(), (ImageView) findViewById(R.id.iv_gift));
    }

    @Override
    public void setListeners() {
        setClickListenerById(R.id.tv_airdrop_ok, (View.OnClickListener) v -> dismiss());
    }
}
