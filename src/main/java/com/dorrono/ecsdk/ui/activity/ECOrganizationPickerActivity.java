/*
 * Shows an organization picker fragment limited to a list passed in the launching intent, and
 * joins the organization the user taps. onCreate copies the optional list into the fragment's
 * arguments, and the fragment then calls back into onListFragmentInteraction. Unless
 * selectDefaultOrg is set true, a tap goes down the join path. That path shows a spinner and calls
 * ECSDK.joinOrganizations with just that organization. On success it stores the organization
 * locally, sets result code 123 and finishes so the caller can react.
 */
package com.dorrono.ecsdk.ui.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonArray;

import android.app.AlertDialog;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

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

public class ECOrganizationPickerActivity extends ECBaseActivity implements ECOrganizationPickerFragment.OnListFragmentInteractionListener {

    /**
     * Key used both for the intent extra and for the fragment argument. The value must be a
     * serializable List of ECOrganizationData, and it is put back into the arguments as an
     * ArrayList.
     */
    public static final String ARG_ORGS_TO_SHOW = "show-orgs";
    /**
     * Passed to setResult after a successful join. ECOrganizationSelectActivity uses it as its
     * request code and checks for it as the result code.
     */
    public static final int orgPickerResultCode = 123;
    /**
     * When true, a tap only marks the organization active instead of joining it.
     */
    Boolean selectDefaultOrg = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecorganization_picker);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        Bundle intentBundle = getIntent().getExtras();
        List<ECOrganizationData> orgsToShowNewOrM = null;
        if (intentBundle != null) {
            // Unchecked cast: whatever was stored under ARG_ORGS_TO_SHOW is treated as the list. A
            // missing extra leaves null, and the fragment then gets no list argument.
            orgsToShowNewOrM = (List<ECOrganizationData>) intentBundle.getSerializable(ARG_ORGS_TO_SHOW);
        }


        ECOrganizationPickerFragment ecOrganizationPickerFragment = new ECOrganizationPickerFragment();
        Bundle args = new Bundle();
        // The mode flags are set both on the fragment's fields and in the arguments bundle below.
        // Only the bundle copy survives fragment recreation.
        ecOrganizationPickerFragment.mSelectActive = selectDefaultOrg;
        ecOrganizationPickerFragment.mShowCategories = false;

        args.putBoolean("select-active-orgs", selectDefaultOrg);
        args.putBoolean("show-categories", false);
        if (orgsToShowNewOrM != null) {
            args.putSerializable(ARG_ORGS_TO_SHOW, (ArrayList<ECOrganizationData>)orgsToShowNewOrM);
        }
        ecOrganizationPickerFragment.setArguments(args);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the earlier fragment, so the one built above is not used.
        if (savedInstanceState == null) {
            FragmentTransaction fr = getSupportFragmentManager().beginTransaction();
            fr.add(R.id.org_picker_container, ecOrganizationPickerFragment);
            fr.commit();
        }

    }

    @Override
    public void onListFragmentInteraction(String categoryId, List<ECOrganizationData> organizations) {}

    @Override
    public void onListFragmentInteraction(ECOrganizationData fOrganizationData) {
        if(selectDefaultOrg) {
            ECOrganizationHelper.setActiveOrg(this, fOrganizationData);
        } else {
            AlertDialog loadingDialog = new SpotsDialog.Builder().setContext(this).setMessage(" ").build();

            loadingDialog.show();

            ECClientData cData = new ECClientData(this);

            final ECOrganizationPickerActivity activity =
                    this;
            ECSDK.joinOrganizations(this, new ECAPIListener() {
                @Override
                public void onAPIProgress(long bytesCompleted, long bytesTotal) {}

                @Override
                public void onAPICompleted(Object result) {
                    // Public organizations are added as joined, after the first element of the
                    // JSON array result updates their registration fields. Private ones are stored
                    // as not yet activated.
                    if(!fOrganizationData.isPrivate) {
                        if (result != null) {
                            JsonObject cs = ((JsonArray) result).get(0).getAsJsonObject();
                            if(cs != null) {
                                fOrganizationData.updateRegistrationFields(cs);
                            }
                        }
                        ECOrganizationHelper.addOrganization(activity, fOrganizationData, true);
                    } else {
                        ECOrganizationHelper.addNotActivatedOrgs(activity,fOrganizationData);
                    }
                    loadingDialog.dismiss();
                    // Tells the launching select activity that a join completed, so it closes as
                    // well.
                    setResult(orgPickerResultCode);
                    finish();

                }

                @Override
                public void onAPIError(ECError error) {
                    // On failure only the spinner goes away; the activity stays open and nothing
                    // is stored.
                    loadingDialog.dismiss();
                }
            }, cData, new ArrayList<ECOrganizationData>(Arrays.asList(fOrganizationData)));

        }
    }
}
