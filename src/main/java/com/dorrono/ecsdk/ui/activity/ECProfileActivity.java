/*
 * Hosts ECProfileFragment and sends the edited profile to the server. The fragment's values are
 * saved whenever a menu item is selected. updateClientInfo sends a client update, and on success
 * two boolean resources decide what happens next. Either the activity finishes at once, or it
 * first rewrites the active organization's group code field and rejoins every app organization.
 * One loadingDialog field is shared by both calls and by onDestroy, which dismisses it if it is
 * still showing.
 */
package com.dorrono.ecsdk.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.dorrono.ecsdk.ECSDK;
import com.dorrono.ecsdk.api.ECAPIListener;
import com.dorrono.ecsdk.api.model.ECClientData;
import com.dorrono.ecsdk.api.model.ECError;
import com.dorrono.ecsdk.api.model.ECUserData;
import com.dorrono.ecsdk.api.model.organization.ECOrganizationData;
import com.dorrono.ecsdk.api.model.organization.ECRegistrationFieldData;
import com.dorrono.ecsdk.ui.R;
import com.dorrono.ecsdk.ui.fragments.ECProfileFragment;
import com.dorrono.ecsdk.utils.ECOrganizationHelper;
import com.dorrono.ecsdk.utils.ECUtils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

public class ECProfileActivity extends ECBaseActivity implements ECProfileFragment.OnFragmentInteractionListener {

    /**
     * Created fresh in onCreate, but replaced by the restored fragment when the activity is
     * recreated, so it refers to the fragment actually in the container.
     */
    protected ECProfileFragment profileFragment;
    /**
     * Created in updateClientInfo and null until then, which is why every use checks it.
     */
    AlertDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        profileFragment = new ECProfileFragment();
        setContentView(R.layout.activity_ecprofile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, profileFragment).commit();
        } else {
            profileFragment = (ECProfileFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ecprofile, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the activity when a server reply
        // has not arrived yet.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Runs before the item id is checked, so the fragment's values are saved on every menu
        // action, Up included.
        profileFragment.saveProfileValues();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {}


    /**
     * Sends regData, carrying this device's id, through ECSDK.clientUpdate. It then either
     * finishes or chains a join of all app organizations, and the spinner stays up until the last
     * call answers.
     */
    public void updateClientInfo() {
        loadingDialog = new SpotsDialog.Builder().setContext(this).setMessage(" ").build();
        loadingDialog.show();
        final ECClientData cData = new ECClientData(this);
        final ECUserData regData = new ECUserData(this);
        regData.deviceId = ECUtils.getDeviceId(this);
        final ECProfileActivity activity = ECProfileActivity.this;
        ECSDK.clientUpdate(ECProfileActivity.this, new ECAPIListener() {
            @Override
            public void onAPIProgress(long bytesCompleted, long bytesTotal) {}

            @Override
            public void onAPICompleted(Object result) {
                // Finishes now if organization selection is shown or the employee toggle is
                // hidden. The group code path runs only when SHOW_ORG_SELECTION is false and
                // SHOW_EMPLOYEE_TOGGLE is true.
                if(getResources().getBoolean(R.bool.SHOW_ORG_SELECTION) || !getResources().getBoolean(R.bool.SHOW_EMPLOYEE_TOGGLE)){
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    finish();
                } else {
                    ECOrganizationData org = ECOrganizationHelper.getActiveOrg(activity);
                    if (org != null){
                        // A field with id 1 and name group_code is built first, so List.remove can
                        // drop an existing entry that equals it.
                        ECRegistrationFieldData groupCodeField = new ECRegistrationFieldData();
                        groupCodeField.id = 1;
                        groupCodeField.name = "group_code";

                        if(org.registrationFields != null) {
                            org.registrationFields.remove(groupCodeField);
                        }

                        // A null or empty group code leaves the old field removed and adds
                        // nothing, so clearing the code drops it from the organization.
                        if(regData.groupCode != null && !regData.groupCode.isEmpty()) {
                            groupCodeField.value = regData.groupCode;
                            if (org.registrationFields == null) {
                                org.registrationFields = new ArrayList<ECRegistrationFieldData>();
                            }
                            org.registrationFields.add(groupCodeField);
                        }
                    }

                    // The join is sent even when there is no active organization, with the full
                    // list from getAppOrgs.
                    ECSDK.joinOrganizations(activity,
                            new ECAPIListener() {
                                @Override
                                public void onAPIProgress(long bytesCompleted, long bytesTotal) {}
                                @Override
                                public void onAPICompleted(Object result) {
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    // After a successful join, the current app organizations are
                                    // saved as the selected list before the activity finishes.
                                    ECOrganizationHelper.saveSelectedOrgsList(getApplicationContext(), ECOrganizationHelper.getAppOrgs(activity));
                                    finish();
                                }
                                @Override
                                public void onAPIError(ECError error) {
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                        // The invalid group code alert appears only when the
                                        // spinner was still showing and the message matches,
                                        // ignoring case. Other errors just close the spinner and
                                        // keep the screen open.
                                        if(error.errorMessage.equalsIgnoreCase("invalid-group-code")){
                                            // The alert is built with the loading dialog's
                                            // context.
                                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(loadingDialog.getContext());
                                            builder.setMessage(getString(R.string.invalid_group_code));
                                            builder.setPositiveButton(getString(R.string.text_close), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            builder.show();
                                        }
                                    }
                                }
                            },
                            cData,
                            ECOrganizationHelper.getAppOrgs(activity));
                }

            }

            @Override
            public void onAPIError(ECError error) {
                // A failed client update skips the join and leaves the activity open.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }, regData,cData);
    }
}
