/*
 * Lists the signed-in user's fees from the backend and lets each one be changed through a picker.
 * onAfterCreate asks for the fees with an Answer that only shows them. A pick saves the chosen
 * price with an Answer that shows the list sent back and confirms the save. Both paths redraw
 * every row from the backend's answer, so the screen follows what the backend holds rather than
 * what was picked.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.FeeSettingP;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import cn.qqtheme.framework.picker.SinglePicker;
import k.i.w.i.m.assemble.R;

/**
 * The signed-in user's chat and call fees (router toFeeSetting), as the backend keeps them: a row
 * per fee with its price; a tap picks another of the prices it may have, which is saved at once.
 */
public class KiwiFeeSettingActivity extends BaseActivity {
    private ViewGroup rows;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_fee_setting);
        super.onCreateContent(savedInstanceState);
        rows = findViewById(R.id.ll_rows);
    }

    @Override
    public void addViewAction() {
        setTitle(R.string.fee_title);
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        ApiFactory.getMiscApi().getFeeSetting(new Answer(false));
    }

    private void show(List<FeeSettingP.Fee> fees) {
        // Clearing is needed because show runs again after every save, and the old rows would
        // otherwise stay beside the new ones.
        rows.removeAllViews();
        for (FeeSettingP.Fee fee : fees) {
            View row = getLayoutInflater().inflate(R.layout.item_setting_value, rows, false);
            ((TextView) row.findViewById(R.id.tv_title)).setText(fee.getTitle());
            ((TextView) row.findViewById(R.id.tv_value)).setText(text(fee, fee.getPrice()));
            row.setOnClickListener(v -> pick(fee));
            rows.addView(row);
        }
    }

    private String text(FeeSettingP.Fee fee, int price) {
        // A price of 0 reads as the free label; any other price is the number followed by the
        // fee's unit, so a price of 30 becomes "30" and then the unit.
        return price == 0 ? getString(R.string.fee_free) : price + fee.getUnit();
    }

    private void pick(FeeSettingP.Fee fee) {
        List<String> texts = new ArrayList<>();
        for (int price : fee.getPrices()) {
            texts.add(text(fee, price));
        }
        SinglePicker<String> picker = new SinglePicker<>(this, texts);
        // indexOf gives -1 when the current price is not among the allowed ones, and max turns
        // that into 0, so the picker then starts on the first entry.
        picker.setSelectedIndex(Math.max(0, fee.getPrices().indexOf(fee.getPrice())));
        picker.setOnItemPickListener((index, item) ->
                ApiFactory.getMiscApi().saveFee(fee.getType(), fee.getPrices().get(index), new Answer(true)));
        picker.show();
    }

    /** The fees the backend answered, shown; a save is confirmed, a failure told. */
    private class Answer extends RequestDataCallback<FeeSettingP> {
        private final boolean saved;

        Answer(boolean saved) {
            this.saved = saved;
        }

        @Override
        public void dataCallback(FeeSettingP result) {
            // On an error the rows stay as they were, and a failed save shows the reason instead
            // of the confirmation.
            if (!result.isErrorNone()) {
                showToast(result.getError_reason());
                return;
            }
            show(result.getFees());
            if (saved) {
                showToast(R.string.fee_saved);
            }
        }
    }
}
