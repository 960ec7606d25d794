/*
 * Hosts the organization picker fragment declared in the layout and handles its two kinds of taps.
 * Tapping a category opens ECOrganizationPickerActivity with that category's organizations; when
 * that activity returns result code 123 after a join, this one finishes too. Tapping an
 * organization directly joins it and then finishes. The join uses the same server call and local
 * bookkeeping as the picker activity.
 */
package com.dorrono.ecsdk.ui.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonArray;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.dorrono.ecsdk.ECSDK;
import com.dorrono.ecsdk.api.ECAPIListener;
import com.dorrono.ecsdk.api.model.ECClientData;
import com.dorrono.ecsdk.api.model.ECError;
import com.dorrono.ecsdk.api.model.organization.ECOrganizationData;
import com.dorrono.ecsdk.ui.R;
import com.dorrono.ecsdk.ui.fragments.ECOrganizationPickerFragment;
import com.dorrono.ecsdk.utils.ECOrganizationHelper;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ECOrganizationSelectActivity extends ECBaseActivity implements ECOrganizationPickerFragment.OnListFragmentInteractionListener {


    /**
     * Starts false; when true, a tapped organization is only set active rather than joined.
     */
    Boolean selectDefaultOrg = false;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent xintent) {
        super.onActivityResult(requestCode, resultCode, xintent);
        // Only the result code is compared, not the request code.
        if(resultCode == ECOrganizationPickerActivity.orgPickerResultCode){
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecorganization_select);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The fragment comes from the layout, so it is found after setContentView has run. Its
        // mode flags are set directly on its fields, and category display comes from a boolean
        // resource.
        ECOrganizationPickerFragment fragment = (ECOrganizationPickerFragment) getSupportFragmentManager().findFragmentById(R.id.organization_picker_fragment);
        fragment.mSelectActive = selectDefaultOrg;
        fragment.mShowCategories = getResources().getBoolean(R.bool.SHOW_ORG_CATEGORIES);
    }

    @Override
    public void onListFragmentInteraction(ECOrganizationData fOrganizationData) {
        if (selectDefaultOrg) {
            ECOrganizationHelper.setActiveOrg(this, fOrganizationData);
        } else {
            AlertDialog loadingDialog = new SpotsDialog.Builder().setContext(this).build();

            loadingDialog.show();

            ECClientData cData = new ECClientData(this);

            final ECOrganizationSelectActivity activity = this;
            ECSDK.joinOrganizations(this, new ECAPIListener() {
                @Override
                public void onAPIProgress(long bytesCompleted, long bytesTotal) {

                }

                @Override
                public void onAPICompleted(Object result) {
                    if(!fOrganizationData.isPrivate) {
                        if (result != null) {
                            // Only the first element of the array returned by the join call feeds
                            // the registration fields.
                            JsonObject cs = ((JsonArray) result).get(0).getAsJsonObject();
                            if (cs != null) {
                                fOrganizationData.updateRegistrationFields(cs);
                            }
                        }

                        ECOrganizationHelper.addOrganization(activity, fOrganizationData, true);
                    } else {
                        ECOrganizationHelper.addNotActivatedOrgs(activity, fOrganizationData);
                    }
                    // The isDestroyed check skips dismissing when the activity has already gone,
                    // since the reply can arrive after the user leaves.
                    if (loadingDialog != null && loadingDialog.isShowing() && !activity.isDestroyed()) {
                        loadingDialog.dismiss();
                    }
                    // Finishes for both public and private organizations; no result code is set
                    // here.
                    finish();
                }

                @Override
                public void onAPIError(ECError error) {

                    // On error the screen stays open and nothing is stored.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }, cData, new ArrayList<>(Arrays.asList(fOrganizationData)));
        }
    }

    @Override
    public void onListFragmentInteraction(String categoryId, List<ECOrganizationData> organizations) {
        Intent picker = new Intent(this, ECOrganizationPickerActivity.class);
        // The list is passed as a raw ArrayList so it goes into the intent as a Serializable. The
        // picker reads it back under ARG_ORGS_TO_SHOW.
        picker.putExtra(ECOrganizationPickerActivity.ARG_ORGS_TO_SHOW, (ArrayList)organizations);
        // The result code constant also serves as the request code; onActivityResult checks only
        // the result code.
        startActivityForResult(picker, ECOrganizationPickerActivity.orgPickerResultCode);
    }
}
