/*
 * Builds one switch row for each item the backend lists, and saves each switch as the user turns
 * it. The first load and every save both pass through answered, and on success they redraw all
 * rows from the setting the backend sends back. When a save fails, the switch is set back to its
 * earlier state without firing its listener, so no second save goes out.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.SwitchSettingP;
import com.kyleduo.switchbutton.SwitchButton;

import app.api.ApiFactory;
import k.i.w.i.m.assemble.R;

/**
 * The goddess switches (router toGoddessSetting): answering video and voice calls, read from and
 * saved at the backend as each is turned; a switch the backend refuses goes back.
 */
public class KiwiGoddessSettingActivity extends BaseActivity {
    private ViewGroup rows;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_goddess_setting);
        super.onCreateContent(savedInstanceState);
        rows = findViewById(R.id.ll_rows);
    }

    @Override
    public void addViewAction() {
        setTitle(R.string.goddess_title);
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        ApiFactory.getMiscApi().getGoddessSetting(new RequestDataCallback<SwitchSettingP>() {
            @Override
            public void dataCallback(SwitchSettingP result) {
                if (answered(result)) {
                    show(result);
                }
            }
        });
    }

    private void show(SwitchSettingP setting) {
        // Clearing matters because each successful save redraws the whole list from the answer.
        rows.removeAllViews();
        for (SwitchSettingP.Switch item : setting.getSwitches()) {
            View row = getLayoutInflater().inflate(R.layout.item_setting_switch, rows, false);
            ((TextView) row.findViewById(R.id.tv_title)).setText(item.getTitle());
            ((TextView) row.findViewById(R.id.tv_sub_title)).setText(item.getSub_title());
            SwitchButton button = row.findViewById(R.id.sb_switch);
            // A status of 1 means on, and any other value shows off. The NoEvent setter keeps this
            // initial state from triggering a save.
            button.setCheckedImmediatelyNoEvent(item.getStatus() == 1);
            // The lambda captures this row's button and key, so a failed save turns back the right
            // switch.
            button.setOnCheckedChangeListener((view, checked) -> save(button, item.getKey(), checked));
            rows.addView(row);
        }
    }

    private void save(SwitchButton button, String key, boolean checked) {
        ApiFactory.getMiscApi().saveGoddessSetting(key, checked ? 1 : 0, new RequestDataCallback<SwitchSettingP>() {
            @Override
            public void dataCallback(SwitchSettingP result) {
                if (answered(result)) {
                    show(result);
                } else {
                    // Setting the switch back without an event stops the reversal from being saved
                    // in turn.
                    button.setCheckedImmediatelyNoEvent(!checked);
                }
            }
        });
    }

    /** Whether the call went through; if not, the user is told why. */
    private boolean answered(SwitchSettingP result) {
        if (!result.isErrorNone()) {
            showToast(result.getError_reason());
            return false;
        }
        return true;
    }
}
