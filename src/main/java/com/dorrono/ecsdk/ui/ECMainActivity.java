/*
 * Runs the SDK's main screen. onCreate registers the activity on the EventBus, loads
 * ECJumpFragment into the fragment container and wires the report, call and powered-by views. Push
 * setup and the initial checks (event list fetch, unread count load, expired message cleanup) run
 * only if the Play Services check passes. A new intent with an "EXIT" extra finishes the activity,
 * and one that carries a URI can switch the active organization by matching its short code. The
 * active organization from ECOrganizationHelper sets the title, gates the report button and picks
 * the powered-by link, and an organization-changed event calls updateUI.
 */
package com.dorrono.ecsdk.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.dorrono.ecsdk.ECSDK;
import com.dorrono.ecsdk.api.ECAPIListener;
import com.dorrono.ecsdk.api.model.ECClientData;
import com.dorrono.ecsdk.api.model.ECError;
import com.dorrono.ecsdk.api.model.ECUserData;
import com.dorrono.ecsdk.api.model.organization.ECOrganizationData;
import com.dorrono.ecsdk.database.ECDBLoader;
import com.dorrono.ecsdk.events.ECOrganizationChangedEvent;
import com.dorrono.ecsdk.ui.activity.ECBaseActivity;
import com.dorrono.ecsdk.ui.activity.ECReportActivity;
import com.dorrono.ecsdk.ui.activity.ECSettingsActivity;
import com.dorrono.ecsdk.ui.fragments.ECJumpFragment;
import com.dorrono.ecsdk.ui.fragments.ECMainListFragment;
import com.dorrono.ecsdk.ui.utility.ECPhoneHelper;
import com.dorrono.ecsdk.ui.utility.ECUIUtils;
import com.dorrono.ecsdk.utils.ECOrganizationHelper;
import com.dorrono.ecsdk.utils.ECPreferenceManager;
import com.dorrono.ecsdk.utils.ECSDKHelper;
import com.dorrono.ecsdk.utils.ECUtils;

import java.util.List;
import java.util.Map;

import logging.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ECMainActivity extends ECBaseActivity implements ECMainListFragment.OnFragmentInteractionListener {

    public CharSequence mTitle;

    public LinearLayout callBtn;
    public TextView     callBtnTitle;

    public LinearLayout reportBtn;
    public TextView     reportBtnTitle;

    public RelativeLayout poweredContainer;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The static field is set before the EXIT check, so it holds this instance even when the
        // activity finishes right away.
        ECUISDK.mainActivity = this;

        final Intent intent = getIntent();
        // finish only schedules the close, so the setup below still runs for this instance.
        if(intent.getBooleanExtra("EXIT", false))
        {
            this.finish();
        }

        // Paired with unregister in onDestroy; while registered, onEvent receives
        // organization-changed events.
        EventBus.getDefault().register(this);

        // The layout must be in place before setupFragment and the findViewById calls below, which
        // look up views inside it.
        setContentView(R.layout.activity_ecjump);

        setupFragment();

        reportBtn = findViewById(R.id.jump_report_btn);
        reportBtn.setOnClickListener(view -> reportBtnAction());

        reportBtnTitle = findViewById(R.id.jump_report_tv);

        callBtn = findViewById(R.id.jump_call_btn);
        callBtn.setOnClickListener(view -> callBtnAction());

        callBtnTitle = findViewById(R.id.jump_call_tv);

        // The bottom powered-by block appears only when the jump_powered_at_bottom resource is
        // true; otherwise it is GONE and takes no space.
        findViewById(R.id.jump_powered_bottom_container).setVisibility(
                getResources().getBoolean(R.bool.jump_powered_at_bottom) ? View.VISIBLE : View.GONE);
        poweredContainer = findViewById(R.id.jump_powered_container_rl);
        poweredContainer.setOnClickListener(view -> openPoweredByLink(view));

        // Without Play Services only a dialog is shown: push setup, title capture and the initial
        // checks are all skipped.
        if (ECUIUtils.checkPlayServices(this))
        {
            setupPushService();
            mTitle = getTitle();
            doInitialChecks();
        }
        else
        {
            ECUIUtils.showGenericDialog(getString(R.string.update_google_services), this);
        }
    }

    /**
     * With no active organization the browser helper receives a null org type.
     */
    public void openPoweredByLink(View v)
    {
        ECOrganizationData org = ECOrganizationHelper.getActiveOrg(this);
        ECUIUtils.openBrowser(this, "powered", org != null ? org.orgType : null);
    }

    @Override
    public void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Empty here; onCreate calls it after a passing Play Services check, so an override runs at
     * that point.
     */
    public void setupPushService()
    {
    }

    /**
     * Empty here; onResume calls it first on every resume.
     */
    public void showCorrectActivity()
    {
    }


    public void setupFragment()
    {
        try
        {
            // commitAllowingStateLoss lets the commit go ahead even after state was saved. Any
            // exception is swallowed, which leaves the container empty with nothing logged.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ECJumpFragment fragment = new ECJumpFragment();
            ft.replace(R.id.fragment, fragment);
            ft.commitAllowingStateLoss();
        }
        catch (Exception ignored) { }
    }

    /**
     * The id argument is not read; the title changes only when an active organization exists.
     */
    @Override
    public void onMainListFragmentAttach(int id)
    {
        ECOrganizationData org = ECOrganizationHelper.getActiveOrg(this);
        if (org != null)
        {
            mTitle = org.name;
        }
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        // EXIT is handled before super and before the preference write, so an exit intent leaves
        // the app-link flag untouched.
        if(intent.getBooleanExtra("EXIT", false))
        {
            this.finish();
            return;
        }

        super.onNewIntent(intent);
        // The flag is reset on every new intent and set to true only when the intent carries a URI
        // with a scheme, so it reflects only the latest intent.
        ECPreferenceManager.putBoolean(this, "open_from_app_link", false);

        Uri data = intent.getData();
        if(data != null && data.getScheme() != null)
        {
            processOpenAppUrl(data);
            ECPreferenceManager.putBoolean(this, "open_from_app_link", true);
        }
    }

    public void processOpenAppUrl(Uri data)
    {
        String openAppUrlPath = data.getHost();
        if(openAppUrlPath != null)
        {
            if(openAppUrlPath.contains("vendor.example") && !data.getPathSegments().isEmpty())
            {
                openAppUrlPath = data.getPathSegments().get(0); //this is the shortCode
            }

            List<ECOrganizationData> appOrgs = ECOrganizationHelper.getAppOrgs(this);
            // Matching runs only when there are two or more app organizations; with one or none
            // the active organization is left unchanged.
            if(appOrgs != null && appOrgs.size() > 1)
            {
                for(ECOrganizationData org : appOrgs)
                {
                    // The loop does not break, so if several organizations share a short code
                    // (compared ignoring case), the last match becomes active.
                    if(openAppUrlPath.equalsIgnoreCase(org.shortCode))
                    {
                        ECOrganizationHelper.setActiveOrg(this, org);
                    }
                }
            }
        }
    }

    public void restoreActionBar()
    {
        // With no active organization, mTitle keeps its earlier value: the activity title from
        // onCreate or a previous organization name.
        if (ECOrganizationHelper.getActiveOrg(this) != null)
        {
            mTitle = ECOrganizationHelper.getActiveOrg(this).name;
        }
        ActionBar actionBar = this.getSupportActionBar();

        if (actionBar == null)
        {
            return;
        }

        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(mTitle);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onResume()
    {
        // The order is: the showCorrectActivity hook, a repeat of the Play Services check (its
        // result is not used), then updateUI.
        super.onResume();
        showCorrectActivity();
        ECUIUtils.checkPlayServices(this);
        updateUI();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    /**
     * Returns whether an active organization exists. When none does, it also shows a
     * non-cancelable dialog whose only button opens settings, so callers should act only on true.
     */
    public boolean hasActiveOrganization()
    {
        // Captured because inside the anonymous listener `this` refers to the listener, not the
        // activity.
        final ECMainActivity thisActivity = this;
        boolean hasOrg = ECOrganizationHelper.getActiveOrg(this) != null;
        if (!hasOrg)
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder
                    .setMessage(getString(R.string.organization_required_message))
                    .setTitle(getString(R.string.organization_required_title))
                    .setCancelable(false)
                    .setPositiveButton(R.string.text_settings, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                            Intent i = new Intent();
                            i.setClass(thisActivity, ECSettingsActivity.class);
                            startActivity(i);
                        }
                    });

            AlertDialog alert = alertDialogBuilder.create();
            alert.show();
        }
        return  hasOrg;
    }

    public void updateUI()
    {
    }

    public void doInitialChecks()
    {
        // Runs only from onCreate, and only after Play Services were found.
        ECSDKHelper.getInstance().apiEventList(this);
        ECDBLoader.getInstance(this).loadUnreadMessageCount(0, false);
        ECDBLoader.getInstance(this).deleteExpiredMessages();
    }

    public void reportBtnAction()
    {
        if (hasActiveOrganization())
        {
            startActivity(new Intent(this, ECReportActivity.class));
        }
    }

    public void callBtnAction()
    {
        // Test devices get a dialog and never reach the call prompt.
        if (ECUtils.isTestDevice(this))
        {
            ECUIUtils.showGenericDialog("Test devices can't use this feature", this);
            return;
        }

        ECPhoneHelper.showCallPrompt(this);
    }

    /** Registers this device unless a token is already stored. */
    public void registerDevice()
    {
        // The request data and listener are built even when a stored token means registration is
        // skipped.
        ECUserData registerData = new ECUserData();
        registerData.deviceId = ECUtils.getDeviceId(this);

        RegisterListener registerListener = new RegisterListener();

        // saveClientData stores the token through RegisterListener; after that, later calls send
        // nothing.
        if (ECPreferenceManager.getString(this, "token", null) == null)
        {
            ECSDK.register(this, registerListener, registerData, null);
        }
    }

    public void saveClientData(ECClientData clientData)
    {
        // Overwrites any earlier token. clientData must not be null, which RegisterListener checks
        // before calling.
        ECPreferenceManager.putString(this, "token", clientData.token);
    }

    /**
     * A successful result is ignored; errors are only logged.
     */
    public class AppConfigListener implements ECAPIListener<Map<String, List<ECOrganizationData>>>
    {
        @Override
        public void onAPICompleted(Map<String, List<ECOrganizationData>> result)
        {
        }

        @Override
        public void onAPIError(ECError error)
        {
            Logger2.log(Log.ERROR, error.errorMessage);
        }

        @Override
        public void onAPIProgress(long bytesCompleted, long bytesTotal)
        {
        }
    }

    /**
     * An inner, non-static class, so a result can go straight to the activity's saveClientData.
     */
    public class RegisterListener implements ECAPIListener<ECClientData>
    {
        @Override
        public void onAPICompleted(ECClientData result)
        {
            if (result != null)
            {
                saveClientData(result);
            }
            else
            {
                // Nothing is stored in this case, so the next registerDevice call tries again.
                Logger2.log(Log.ERROR, "Didn't get expected Register object.");
            }
        }

        @Override
        public void onAPIError(ECError error)
        {
            Logger2.log(Log.ERROR, "EXAMPLE_SDKUI", error.errorMessage);
        }

        @Override
        public void onAPIProgress(long bytesCompleted, long bytesTotal) {}
    }

    /**
     * MAIN thread mode runs updateUI on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ECOrganizationChangedEvent orgChangedEvent)
    {
        updateUI();
    }
}
