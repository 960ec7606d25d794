/*
 * Settings screen with three panels (organizations, profile and app info), switched by a bottom
 * navigation bar. The panel shown first depends on the SHOW_ORG_SELECTION flag and on whether the
 * "open_settings" extra is present. Back and up first validate the embedded fragments through
 * saveSettings. Only if they are valid does the activity start two requests, joinOrganizations and
 * then clientUpdate. Both requests share one loading dialog and the canLeave flag. Each success
 * sets canLeave, and whichever succeeds second sees it already true and finishes the activity; an
 * error resets it so the screen stays open.
 */
package com.dorrono.ecsdk.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;

import com.dorrono.ecsdk.ECSDK;
import com.dorrono.ecsdk.api.ECAPIListener;
import com.dorrono.ecsdk.api.model.ECClientData;
import com.dorrono.ecsdk.api.model.ECError;
import com.dorrono.ecsdk.api.model.ECUserData;
import com.dorrono.ecsdk.api.model.organization.ECOrganizationData;
import com.dorrono.ecsdk.api.model.organization.ECRegistrationFieldData;
import com.dorrono.ecsdk.ui.R;
import com.dorrono.ecsdk.ui.databinding.ActivityEcsettingsBinding;
import com.dorrono.ecsdk.ui.fragments.ECAddOrganizationFragment;
import com.dorrono.ecsdk.ui.fragments.ECProfileFragment;
import com.dorrono.ecsdk.utils.ECOrganizationHelper;
import com.dorrono.ecsdk.utils.ECUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

public class ECSettingsActivity extends ECBaseActivity implements ECAddOrganizationFragment.OnFragmentInteractionListener,
		ECProfileFragment.OnFragmentInteractionListener{

	/**
	 * Created lazily by whichever update method runs first, then reused by both requests and
	 * dismissed by their callbacks.
	 */
	private AlertDialog loadingDialog;
	LinearLayout orgContainer,profileContainer,appSettingsContainer;
	BottomNavigationView navigation;
	private boolean openAppSettings = false;
	private ActivityEcsettingsBinding binding;
	/**
	 * Each known item shows exactly one of the three containers. An unknown item returns false, so
	 * the bar does not mark it selected.
	 */
	private final NavigationBarView.OnItemSelectedListener mOnNavigationItemSelectedListener
			= new NavigationBarView.OnItemSelectedListener() {
		@Override
		public boolean onNavigationItemSelected(MenuItem item) {
			if (R.id.settings_bottom_nav_organization == item.getItemId()) {
				orgContainer.setVisibility(View.VISIBLE);
				profileContainer.setVisibility(View.GONE);
				appSettingsContainer.setVisibility(View.GONE);
				return true;
			} else if (R.id.settings_bottom_nav_my_info == item.getItemId()) {
				orgContainer.setVisibility(View.GONE);
				profileContainer.setVisibility(View.VISIBLE);
				appSettingsContainer.setVisibility(View.GONE);
				return true;
			} else if (R.id.settings_bottom_nav_app_info == item.getItemId()) {
				orgContainer.setVisibility(View.GONE);
				profileContainer.setVisibility(View.GONE);
				appSettingsContainer.setVisibility(View.VISIBLE);
				return true;
			}

			return false;
		}
	};

	/**
	 * Lets the API callbacks reach the shared dialog field through the outer activity.
	 */
	public static AlertDialog getLoadingDialog(ECSettingsActivity activity) {
		return activity.loadingDialog;
	}

	@Override
	public void finish() {
		// Dismisses the dialog first so it is not left showing when the activity closes.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = ActivityEcsettingsBinding.inflate(getLayoutInflater());
		View rootView =  binding.getRoot();
		setContentView(rootView);
		// Only the presence of the extra matters; its value is never read.
		openAppSettings = getIntent().hasExtra("open_settings");
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		orgContainer = binding.settingsOrgManagementContainer;
		profileContainer = binding.settingsMyInfoContainer;
		appSettingsContainer = binding.settingsAppInfoContainer;
		navigation = binding.settingsBottomNavigation;
		navigation.setOnItemSelectedListener(mOnNavigationItemSelectedListener);
		// When organization selection is turned off, My info is selected and the organization item
		// is removed, so the bar offers only two tabs.
		if(getResources().getBoolean(R.bool.SHOW_ORG_SELECTION)){
			navigation.setSelectedItemId(R.id.settings_bottom_nav_organization);
			orgContainer.setVisibility(View.VISIBLE);
			profileContainer.setVisibility(View.GONE);
			appSettingsContainer.setVisibility(View.GONE);
		}else{
			navigation.setSelectedItemId(R.id.settings_bottom_nav_my_info);
			orgContainer.setVisibility(View.GONE);
			profileContainer.setVisibility(View.VISIBLE);
			appSettingsContainer.setVisibility(View.GONE);
			navigation.getMenu().removeItem(R.id.settings_bottom_nav_organization);
		}

		// Runs after the flag-based choice and overrides it, so the extra always opens the app
		// info panel.
		if(openAppSettings) {
			navigation.setSelectedItemId(R.id.settings_bottom_nav_app_info);
			orgContainer.setVisibility(View.GONE);
			profileContainer.setVisibility(View.GONE);
			appSettingsContainer.setVisibility(View.VISIBLE);
		}

		OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
			@Override
			public void handleOnBackPressed() {
				// The event is taken even when validation fails, so back does nothing until every
				// field is valid.
				if(saveSettings()){
					sendSettingsToServer();
				}
			}
		};
		getOnBackPressedDispatcher().addCallback(this, callback);
	}

	@Override
	public void onDestroy() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onFragmentInteraction(Uri uri){
		//you can leave it empty
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if(id == android.R.id.home){
			// Same rule as the back callback: up is consumed either way and leaves only after both
			// requests succeed.
			if(saveSettings()){
				sendSettingsToServer();
			}
			return true;
		}
		else {
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Returns true only when every checked fragment is valid. With organization selection on, a
	 * missing organization fragment counts as invalid and stops here. The profile result starts
	 * from orgValid, which stays false when the flag is off. For example, with the flag off and no
	 * profile fragment found, the method returns false.
	 */
	public Boolean saveSettings(){
		Boolean orgValid = false;
		if(getResources().getBoolean(R.bool.SHOW_ORG_SELECTION)) {
			ECAddOrganizationFragment addOrgFragment = (ECAddOrganizationFragment) getSupportFragmentManager().findFragmentById(R.id.settings_org_management_fragment);
			if (addOrgFragment != null) {
				orgValid = addOrgFragment.isValid();
			}
			if (!orgValid) {
				return false;
			}
		}
		Boolean profileValid = orgValid;
		ECProfileFragment profileFragment = (ECProfileFragment)getSupportFragmentManager().findFragmentById(
				R.id.settings_my_info_fragment);

		if (profileFragment != null) {
			profileValid = profileFragment.isValid();
		}
		return profileValid;
	}
	/**
	 * Resets canLeave before starting both requests. The screen closes on the second success,
	 * whichever request that is, not by call order.
	 */
	public void sendSettingsToServer(){
		canLeave = false;
		updateJoinedOrgs();
		updateClientInfo();
	}
	/**
	 * Shared between the two request callbacks: false means no success is recorded yet, or an
	 * error has occurred.
	 */
	Boolean canLeave = false;
	public void updateClientInfo(){
		if(loadingDialog == null)
			loadingDialog = new SpotsDialog.Builder().setContext(this).setMessage(" ").build();
		loadingDialog.show();
		ECClientData clientData = new ECClientData(this);
		ECUserData currentUser = new ECUserData(this);
		// The device id is placed on the user data before it is sent.
		currentUser.deviceId = ECUtils.getDeviceId(this);
		ECSDK.clientUpdate(this, new ECAPIListener() {
			@Override
			public void onAPIProgress(long progress, long files) {

			}

			@Override
			public void onAPICompleted(Object zipPath) {
				// Returns without touching canLeave once the activity is destroyed.
				if(isDestroyed())
					return;
				Dialog loadingDialog = getLoadingDialog(ECSettingsActivity.this);
				if(loadingDialog != null)
					loadingDialog.dismiss();
				// For example, if joinOrganizations succeeded first it set canLeave to true, so
				// this success finishes the activity; if this one comes first, it only sets the
				// flag.
				if(canLeave)
					finish();
				canLeave = true;
			}

			@Override
			public void onAPIError(ECError error) {
				// An error clears the flag, so a later success from the other request sets it
				// again but does not close the screen.
				canLeave = false;
				getLoadingDialog(ECSettingsActivity.this).dismiss();
			}
		},currentUser,clientData);
	}
	/**
	 * When organization selection is hidden, rewrites the group_code registration field of the
	 * active organization from the current user's group code, then sends the app's organization
	 * list.
	 */
	public void updateJoinedOrgs(){
		if(loadingDialog == null)
			loadingDialog = new SpotsDialog.Builder().setContext(this).setMessage(" ").build();
		loadingDialog.show();

		ECClientData clientData = new ECClientData(this);
		ECUserData currentUser = new ECUserData(this);
		if(!getResources().getBoolean(R.bool.SHOW_ORG_SELECTION)){
			ECOrganizationData mOrg = ECOrganizationHelper.getActiveOrg(this);
			if(mOrg != null) {
				ECRegistrationFieldData groupCodeData = new ECRegistrationFieldData();
				groupCodeData.id = 1;
				groupCodeData.name = "group_code";
				if(mOrg.registrationFields != null)
					mOrg.registrationFields.remove(groupCodeData); //remove any group code field that's filled out already to put it in again
				// A group_code field is added back only for a non-empty code; a null or empty code
				// adds nothing.
				if(currentUser.groupCode != null && !currentUser.groupCode.isEmpty()) {
					groupCodeData.value = currentUser.groupCode;
					if (mOrg.registrationFields == null)
						mOrg.registrationFields = new ArrayList<>();
					mOrg.registrationFields.add(groupCodeData);
				}
			}
		}

		ECSDK.joinOrganizations(this, new ECAPIListener() {
			@Override
			public void onAPIProgress(long progress, long files) {

			}

			@Override
			public void onAPICompleted(Object completedObject) {
				Dialog loadingDialog = getLoadingDialog(ECSettingsActivity.this);
				if (loadingDialog != null && loadingDialog.isShowing()) {
					try {
						getLoadingDialog(ECSettingsActivity.this).dismiss();
					}catch(IllegalArgumentException e){
						//don't care, we were trying to get rid of it anyways
					}
				}
				// After a successful join, the app's current organization list is stored as the
				// selected list.
				ECOrganizationHelper.saveSelectedOrgsList(getApplicationContext(),ECOrganizationHelper.getAppOrgs(getApplicationContext()));
				if(canLeave)
					finish();
				canLeave = true;
			}

			@Override
			public void onAPIError(ECError error) {
				Dialog loadingDialog = getLoadingDialog(ECSettingsActivity.this);
				if (loadingDialog != null && loadingDialog.isShowing()) {
					getLoadingDialog(ECSettingsActivity.this).dismiss();
				}
				// Matched case-insensitively. The alert uses the loading dialog's context, and is not
				// shown once the activity is destroyed.
				if(!isDestroyed() && error.errorMessage.equalsIgnoreCase("invalid-group-code")){
					final androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(getLoadingDialog(ECSettingsActivity.this).getContext());
					alert.setMessage(getString(R.string.invalid_group_code));
					alert.setPositiveButton(getString(R.string.text_close), (dialog, whichButton) -> dialog.dismiss());

					alert.show();
				}
				// Keeps the screen open; the other request's success can no longer finish it.
				canLeave = false;
			}
		},clientData,ECOrganizationHelper.getAppOrgs(this));
	}
}
