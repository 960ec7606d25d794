/*
 * Hosts the add-organization fragment and provides a static helper that asks ECSDK to join the
 * organizations returned by ECOrganizationHelper.getAppOrgs for a given context. The helper keeps
 * its newest loading dialog in a static field that all instances share, so onDestroy can dismiss
 * any dialog still showing. The two flags decide what the user sees. With showLoading true and
 * finishActivity false, a spinner is shown until the request ends. With finishActivity true, no
 * spinner is shown and the calling activity closes once the join succeeds.
 */
package com.dorrono.ecsdk.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.dorrono.ecsdk.ECSDK;
import com.dorrono.ecsdk.api.ECAPIListener;
import com.dorrono.ecsdk.api.model.ECClientData;
import com.dorrono.ecsdk.api.model.ECError;
import com.dorrono.ecsdk.ui.AppResources;
import com.dorrono.ecsdk.ui.fragments.ECAddOrganizationFragment;
import com.dorrono.ecsdk.utils.ECOrganizationHelper;

import dmax.dialog.SpotsDialog;

public class ECAddOrgActivity extends ECBaseActivity
        implements ECAddOrganizationFragment.OnFragmentInteractionListener {

    protected ECAddOrganizationFragment organizationFragment;

    /**
     * The Boolean parameters are unboxed in each check, so passing null for either one throws a
     * NullPointerException.
     */
    public static void updateJoinedOrgs(final Context displayContext, final Boolean showLoading, final Boolean finishActivity) {
        // The callbacks use the dialog this call built, not the shared field, so a newer call's
        // dialog is not the one they check and dismiss.
        final AlertDialog dialog = new SpotsDialog.Builder()
                .setContext(displayContext)
                .setMessage(" ")
                .build();
        // Only the newest dialog is kept here, so onDestroy can reach one built by an earlier call
        // only until a later call replaces it.
        loadingDialog = dialog;
        // The spinner appears only when loading is requested and the activity will not be
        // finished. For example, (true, true) shows no dialog and simply closes the activity on
        // success.
        if(showLoading && !finishActivity) {
            loadingDialog.show();
        }
        // Client data is built from the same context and sent with the app's organization list in
        // a single join request.
        final ECClientData oClient = new ECClientData(displayContext);
        ECSDK.joinOrganizations(
                displayContext,
                new ECAPIListener() {
                    @Override
                    public void onAPIProgress(long bytesRead, long totalBytes) {

                    }

                    @Override
                    public void onAPICompleted(final Object response) {
                        // The isShowing check makes the dismiss harmless if onDestroy already
                        // dismissed this dialog.
                        if(showLoading && dialog.isShowing() && !finishActivity) {
                            dialog.dismiss();
                        }

                        // Finishing needs an Activity, so a plain Context, such as an application
                        // context, skips this step even when finishActivity is true.
                        if(displayContext != null && Activity.class.isInstance(displayContext) && finishActivity) {
                            ((Activity)displayContext).finish();
                        }
                    }

                    @Override
                    public void onAPIError(final ECError error) {
                        // On error the activity is never finished, even if finishActivity was
                        // requested, so the caller stays on screen.
                        if(showLoading &&  dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }, // callback
                oClient,
        ECOrganizationHelper.getAppOrgs(displayContext)
            );
    }


    /**
     * This field is static, so it outlives any single activity instance and is shared by every
     * updateJoinedOrgs call.
     */
    static AlertDialog loadingDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_ecadd_org);
        organizationFragment = new ECAddOrganizationFragment();
        // Only the first creation adds the fragment. After a configuration change, the fragment
        // manager restores the one it already holds.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(AppResources.ViewIds.container, organizationFragment)
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(AppResources.menu.menu_ecadd_org, menu);
        return true;
    }

    @Override
    public void onDestroy(){
        // Dismissing here keeps a showing dialog from outliving its window when this activity is
        // destroyed.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The Up button behaves the same as Back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        // The settings item is consumed without taking any action.
        if (id == AppResources.ViewIds.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
