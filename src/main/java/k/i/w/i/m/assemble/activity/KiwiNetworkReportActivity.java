/*
 * Builds four value rows once in onCreateContent and fills them in check, which runs after
 * creation and again on each retry tap. check reads the active network type straight away, blanks
 * the other rows, and times a current-user request to the backend. Its callback fills in the time,
 * then either the reason the backend was not reached, or the reached state together with the
 * account's standing.
 */
package k.i.w.i.m.assemble.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;

import app.api.ApiFactory;
import k.i.w.i.m.assemble.R;

/**
 * The network check (router toNetworkReport): the phone's network, whether the backend answers
 * (asked for the signed-in account), the time the answer took and whether the sign-in still
 * holds. "重新检测" checks again.
 */
public class KiwiNetworkReportActivity extends BaseActivity {
    private TextView network;
    private TextView server;
    private TextView time;
    private TextView account;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_network_report);
        super.onCreateContent(savedInstanceState);
        ViewGroup rows = findViewById(R.id.ll_rows);
        network = row(rows, R.string.network_type);
        server = row(rows, R.string.network_server);
        time = row(rows, R.string.network_time);
        account = row(rows, R.string.network_account);
        findViewById(R.id.tv_retry).setOnClickListener(v -> check());
    }

    @Override
    public void addViewAction() {
        setTitle(R.string.network_title);
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        check();
    }

    /** A row of the report; answers its value view. */
    private TextView row(ViewGroup rows, int title) {
        // Rows reuse the setting-value layout. Only the value view is returned, because check
        // writes there later while the title stays fixed.
        View row = getLayoutInflater().inflate(R.layout.item_setting_value, rows, false);
        ((TextView) row.findViewById(R.id.tv_title)).setText(title);
        TextView value = row.findViewById(R.id.tv_value);
        value.setCompoundDrawables(null, null, null, null);
        rows.addView(row);
        return value;
    }

    private void check() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, or one not connected, reads as none, and the server check still runs
        // afterwards.
        if (info == null || !info.isConnected()) {
            network.setText(R.string.network_none);
        } else {
            // Wi-Fi and mobile have their own labels; any other connection type shows the other
            // label.
            network.setText(info.getType() == ConnectivityManager.TYPE_WIFI ? R.string.network_wifi
                    : info.getType() == ConnectivityManager.TYPE_MOBILE ? R.string.network_mobile : R.string.network_other);
        }
        server.setText(R.string.network_checking);
        // Old time and account values are cleared, so a retry shows no stale results while the
        // answer is pending.
        time.setText("");
        account.setText("");
        // elapsedRealtime is monotonic, so the measured time is not skewed by changes to the wall
        // clock.
        final long start = SystemClock.elapsedRealtime();
        ApiFactory.getRemoteApi().getCurrentUser(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(int status, User user) {
                // The time is written before the status check, so it shows for failed requests
                // too; for example, a start of 1000 and an answer at 1240 gives 240 ms.
                time.setText(getString(R.string.network_ms, (int) (SystemClock.elapsedRealtime() - start)));
                // No HTTP status: the backend was not reached, and the answer carries why.
                if (status < 0) {
                    server.setText(getString(R.string.network_unreached) + " (" + user.getError_reason() + ")");
                    return;
                }
                server.setText(R.string.network_reached);
                // A reached backend can still reject the sign-in; in that case the account row
                // shows the backend's reason.
                account.setText(user.isErrorNone() ? getString(R.string.network_account_valid) : user.getError_reason());
            }
        });
    }
}
