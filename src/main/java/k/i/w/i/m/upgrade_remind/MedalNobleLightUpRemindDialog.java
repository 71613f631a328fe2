/*
 * Reuses the parent dialog's filled views and replaces only the level line with the noble and
 * medal levels.
 */
package k.i.w.i.m.upgrade_remind;

import android.app.Activity;
import android.widget.TextView;

import com.app.model.protocol.bean.LevelUpgradeInfo;

/**
 * The medal lit, as {@link MedalLightUpRemindDialog} shows it, with the user's noble and medal
 * levels now.
 */
public class MedalNobleLightUpRemindDialog extends MedalLightUpRemindDialog {
    private int nobleLevel;
    private int medalLevel;

    public MedalNobleLightUpRemindDialog(Activity activity) {
        super(activity);
    }

    public void setData(LevelUpgradeInfo info, int nobleLevel, int medalLevel) {
        setData(info);
        this.nobleLevel = nobleLevel;
        this.medalLevel = medalLevel;
    }

    @Override
    public void initViews() {
        // The parent fills every view first, including its own level text. The line below then
        // overwrites that text, so this order must be kept.
        super.initViews();
        ((TextView) findViewById(R.id.tv_medal_level)).setText(getContext().getString(R.string.notify_noble_medal_levels, nobleLevel, medalLevel));
    }
}
