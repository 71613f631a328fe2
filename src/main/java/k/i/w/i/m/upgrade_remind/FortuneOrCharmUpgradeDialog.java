/*
 * Shows a level upgrade described by an InterAction as a centered card with a close button.
 * setData stores the action, and initViews reads its upgrade_info to fill the card. setData must
 * therefore be called before initViews runs, because initViews reads the action without a null
 * check.
 */
package k.i.w.i.m.upgrade_remind;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.LevelUpgradeInfo;

import PresenterContract.ImageLoader;

/**
 * 财富或魅力等级升级提醒: the level card (as the level detail shows it) with the new level, its
 * value and title, under the action's title.
 */
public class FortuneOrCharmUpgradeDialog extends BaseDialog {
    private InterAction action;

    public FortuneOrCharmUpgradeDialog(Context context) {
        super(context, R.style.base_dialog, Gravity.CENTER, -2, -2);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fortune_or_charm_show;
    }

    public void setData(InterAction action) {
        this.action = action;
    }

    @Override
    public void initViews() {
        LevelUpgradeInfo info = action.getUpgrade_info();
        // setSelected(isCharm) puts the background and the head into their selected state for
        // charm and their unselected state otherwise, so one layout serves both kinds of level.
        findViewById(R.id.iv_top_bg).setSelected(info.isCharm());
        ImageView head = findViewById(R.id.iv_head);
        head.setSelected(info.isCharm());
        // The level icon is loaded from its URL into the head view.
        new ImageLoader().displayImage(info.getIcon_url(), head);
        ((TextView) findViewById(R.id.tv_level_title)).setText(action.getTitle());
        ((TextView) findViewById(R.id.tv_level)).setText(getContext().getString(R.string.notify_level, info.getLevel()));
        ((TextView) findViewById(R.id.tv_value)).setText(String.valueOf(info.getValue()));
        ((TextView) findViewById(R.id.tv_level_name)).setText(info.getName());
    }

    @Override
    public void setListeners() {
        // Closing only dismisses the dialog; nothing is reported back.
        setClickListenerById(R.id.iv_close, view -> {
            dismiss();
        });
    }
}
