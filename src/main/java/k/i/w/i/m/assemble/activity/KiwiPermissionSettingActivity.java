/*
 * Lists four permission groups (camera, microphone, location and storage) as rows that read
 * granted or denied. The rows are thrown away and rebuilt on each onResume, so a change made in
 * system settings shows when the user comes back. Every row opens this app's details page in
 * system settings; nothing here requests a permission itself.
 */
package k.i.w.i.m.assemble.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.activity.BaseActivity;

import k.i.w.i.m.assemble.R;
import permission.PermissionManager;

/**
 * The app's runtime permissions (router toPermissionSetting), each granted or not, checked again
 * whenever the screen comes back to the front; a tap opens the app's page of the system settings,
 * where they are turned on or off.
 */
public class KiwiPermissionSettingActivity extends BaseActivity {
    /**
     * The container the rows are inflated into; it is set in onCreateContent, so it is non-null by
     * the time onResume runs.
     */
    private ViewGroup rows;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_permission_setting);
        super.onCreateContent(savedInstanceState);
        rows = findViewById(R.id.ll_rows);
    }

    @Override
    public void addViewAction() {
        setTitle(R.string.permission_title);
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first keeps rows from piling up: without it each resume would add four more.
        rows.removeAllViews();
        row(R.string.permission_camera, "android.permission.CAMERA");
        row(R.string.permission_microphone, "android.permission.RECORD_AUDIO");
        // Both location permissions go to one check, so they share a single row.
        row(R.string.permission_location, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        // On API 32 the storage row checks READ_EXTERNAL_STORAGE; on 33 and up it checks
        // READ_MEDIA_AUDIO.
        row(R.string.permission_storage, Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_AUDIO" : "android.permission.READ_EXTERNAL_STORAGE");
    }

    private void row(int title, String... permissions) {
        // Inflated with attachToRoot false so the parent's layout params apply, while addView
        // below does the attaching.
        View row = getLayoutInflater().inflate(R.layout.item_setting_value, rows, false);
        ((TextView) row.findViewById(R.id.tv_title)).setText(title);
        boolean granted = PermissionManager.getInstance().hasPermissions(permissions);
        ((TextView) row.findViewById(R.id.tv_value)).setText(granted ? R.string.permission_granted : R.string.permission_denied);
        // The package Uri built from getPackageName points the settings intent at this app's own
        // page.
        row.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null))));
        rows.addView(row);
    }
}
