/*
 * Shows a centred dialog for one LevelUpgradeInfo. setData stores the info, and initViews reads it
 * to fill in the icon, name, level line and description; the confirm button only dismisses.
 * setData must therefore be called before the views are initialised, because initViews reads info
 * directly.
 */
package k.i.w.i.m.upgrade_remind;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.LevelUpgradeInfo;

import PresenterContract.ImageLoader;

/**
 * 勋章点亮提醒: the medal just lit, its icon, name, level and description.
 */
public class MedalLightUpRemindDialog extends BaseDialog {
    protected LevelUpgradeInfo info;

    public MedalLightUpRemindDialog(Context context) {
        super(context, R.style.base_dialog, Gravity.CENTER, -1, -2);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_medal_light_up;
    }

    public void setData(LevelUpgradeInfo info) {
        this.info = info;
    }

    @Override
    public void initViews() {
        new ImageLoader().displayImage(info.getIcon_url(), findViewById(R.id.iv_medal_icon));
        ((TextView) findViewById(R.id.tv_medal_name)).setText(info.getName());
        ((TextView) findViewById(R.id.tv_medal_level)).setText(getContext().getString(R.string.notify_level, info.getLevel()));
        ((TextView) findViewById(R.id.tv_medal_content)).setText(info.getDescribe());
    }

    @Override
    public void setListeners() {
        setClickListenerById(R.id.tv_medal_confirm, view -> {
            dismiss();
        });
    }
}
