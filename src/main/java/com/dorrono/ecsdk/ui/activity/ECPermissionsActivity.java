/*
 * Lets the user grant location and notification permissions through two toggles, and keeps flags
 * stored in ECPreferenceManager in step with the system. onCreate loads the saved flags,
 * overwrites each toggle with the real permission state and saves any newly seen grants. Turning a
 * toggle on requests the permission through EasyPermissions. Its grant or deny callbacks then
 * update the toggle and the flags, and on a grant start GPS or push setup. A checked toggle is
 * disabled, so the user can switch a permission on here but not off.
 */
package com.dorrono.ecsdk.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.dorrono.ecsdk.ui.ECUISDK;
import com.dorrono.ecsdk.ui.R;
import com.dorrono.ecsdk.utils.ECPreferenceManager;

import java.util.HashMap;
import java.util.List;

public class ECPermissionsActivity extends ECBaseActivity implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    /**
     * Request codes that let the EasyPermissions callbacks tell the location request apart from
     * the notification request.
     */
    private final int FINE_LOCATION_CODE = 123;
    private final int POST_NOTIFICATION_CODE = 321;
    ToggleButton locationToggleBtn;
    ToggleButton pushToggleBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ecpermissions);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        locationToggleBtn = (ToggleButton) findViewById(R.id.permissions_location_toggle_btn);
        // The toggles first show the saved flags, but the permission checks below overwrite them,
        // so the shown state matches the system.
        locationToggleBtn.setChecked(ECPreferenceManager.getBoolean(this, "location_accepted", false));
        locationToggleBtn.setEnabled(!locationToggleBtn.isChecked());

        pushToggleBtn = (ToggleButton) findViewById(R.id.permissions_push_toggle_btn);
        pushToggleBtn.setChecked(ECPreferenceManager.getBoolean(this, "push_accepted", true));
        pushToggleBtn.setEnabled(!pushToggleBtn.isChecked());

        boolean isLAccepted = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        locationToggleBtn.setChecked(isLAccepted);
        locationToggleBtn.setEnabled(!locationToggleBtn.isChecked());

        // Below TIRAMISU there is no runtime notification permission, so push counts as granted.
        boolean isPAccepted = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                                androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        pushToggleBtn.setChecked(isPAccepted);
        pushToggleBtn.setEnabled(!pushToggleBtn.isChecked());

        HashMap<String, Object> vals = new HashMap<>();

        // Only grants the saved flags do not yet record are written, and a stored flag is left
        // alone when the permission is missing. vals may be empty.
        if(isPAccepted && !ECPreferenceManager.getBoolean(this, "push_accepted", false)) {
            vals.put("push_accepted", pushToggleBtn.isChecked());
        }

        if(isLAccepted && !ECPreferenceManager.getBoolean(this, "location_accepted", false)) {
            vals.put("location_accepted", true);
        }

        ECPreferenceManager.putMultiple(ECPermissionsActivity.this, vals);

        // Listeners are attached after the initial setChecked calls so that showing the current
        // state does not trigger permission requests.
        locationToggleBtn.setOnCheckedChangeListener((CompoundButton v, boolean checked) -> enableLocationAction((ToggleButton)v));
        pushToggleBtn.setOnCheckedChangeListener((CompoundButton v, boolean checked) -> enablePushAction((ToggleButton)v));

        findViewById(R.id.permissions_btn).setOnClickListener((View v) -> doneAction());

    }

    /**
     * Requests fine location if it is missing, and GPS then starts from onPermissionsGranted. If
     * the permission is already held, GPS starts straight away.
     */
    public void askForLocationPref() {
        String[] PERMISSION_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};
        if (!pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, PERMISSION_LOCATION)) {
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(this, getString(R.string.permissions_location_description), FINE_LOCATION_CODE, PERMISSION_LOCATION);
        } else {
            ECUISDK.startGPS();
        }
    }

    public void askForPushPref() {
        String[] PERMISSION_PUSH = {Manifest.permission.POST_NOTIFICATIONS };
        if (!pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, PERMISSION_PUSH)) {
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(this, getString(R.string.permissions_gcm_description), POST_NOTIFICATION_CODE, PERMISSION_PUSH);
        } else {
            setupPush();
        }
    }

    /**
     * No-op by default.
     */
    public void setupPush() {}

    public void enableLocationAction(@NonNull ToggleButton bt) {
        if (locationToggleBtn.isChecked()) {
            askForLocationPref();
            // The flag is set to true before the user answers; onPermissionsDenied sets it back to
            // false if the request is refused.
            ECPreferenceManager.putBoolean(this, "location_accepted", true);
        } else {
            // This branch runs when onPermissionsDenied unchecks the toggle, because the change
            // listener also fires on setChecked. It stops GPS and clears the flag.
            ECUISDK.stopGPS();
            ECPreferenceManager.putBoolean(this, "location_accepted", false);
        }
        locationToggleBtn.setEnabled(!locationToggleBtn.isChecked());
    }

    public void enablePushAction(@NonNull ToggleButton bt) {
        if(pushToggleBtn.isChecked()) {
            // From TIRAMISU on, the runtime permission is requested; older versions go straight to
            // setupPush.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                askForPushPref();
            } else {
                setupPush();
            }
            ECPreferenceManager.putBoolean(this, "push_accepted", true);
            // A second flag, 13_push_accepted, is set with push_accepted whenever push is
            // accepted, here or in the grant callback. It is cleared on denial.
            ECPreferenceManager.putBoolean(this, "13_push_accepted", true);
        } else {
            ECPreferenceManager.putBoolean(this, "push_accepted", false);
        }
        pushToggleBtn.setEnabled(!pushToggleBtn.isChecked());
    }

    public void doneAction() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the raw result to EasyPermissions, which turns it into onPermissionsGranted or
        // onPermissionsDenied calls on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list){
        if(requestCode == FINE_LOCATION_CODE) {
            locationToggleBtn.setChecked(true);
            locationToggleBtn.setEnabled(!locationToggleBtn.isChecked());
            ECPreferenceManager.putBoolean(this, "location_accepted", true);
            ECUISDK.startGPS();
        }

        if(requestCode == POST_NOTIFICATION_CODE){
            pushToggleBtn.setChecked(true);
            pushToggleBtn.setEnabled(!pushToggleBtn.isChecked());
            ECPreferenceManager.putBoolean(this, "push_accepted", true);
            ECPreferenceManager.putBoolean(this, "13_push_accepted", true);
            setupPush();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list){

        if (requestCode == FINE_LOCATION_CODE) {
            locationToggleBtn.setChecked(false);
            locationToggleBtn.setEnabled(!locationToggleBtn.isChecked());
            ECPreferenceManager.putBoolean(this, "location_accepted", false);
        }

        if (requestCode == POST_NOTIFICATION_CODE) {
            // Unchecking fires the change listener, whose off branch writes push_accepted false
            // before the lines below run.
            pushToggleBtn.setChecked(false);
            pushToggleBtn.setEnabled(!pushToggleBtn.isChecked());
            ECPreferenceManager.putBoolean(this, "push_accepted", false);
            ECPreferenceManager.putBoolean(this, "13_push_accepted", false);
        }
    }

}
