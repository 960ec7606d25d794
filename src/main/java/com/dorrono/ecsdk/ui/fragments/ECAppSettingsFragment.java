/*
 * Shows the message-cleanup settings and saves each change at once through ECPreferenceManager
 * under three keys: auto_remove_messages, auto_remove_my_messages and remove_messages_after.
 * onCreateView binds the views, attaches listeners and then calls loadAppValues, which reads the
 * stored values back into the two switches and the removal-period button. The period is kept in
 * removeAfterLength as a count of minutes, set from a popup menu and shown as a label by
 * setRemoveAfterText. A separate button asks for confirmation before ECDBLoader clears all
 * messages.
 */
package com.dorrono.ecsdk.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.dorrono.ecsdk.ECSDKConfig;
import com.dorrono.ecsdk.database.ECDBLoader;
import com.dorrono.ecsdk.ui.AppResources;
import com.dorrono.ecsdk.ui.databinding.FragmentEcappsettingsBinding;
import com.dorrono.ecsdk.utils.ECPreferenceManager;
import com.dorrono.ecsdk.utils.ECSDKConstants;
import com.google.android.material.button.MaterialButton;

public class ECAppSettingsFragment extends Fragment
{
	/**
	 * Valid only between onCreateView and onDestroyView, which sets it to null along with the
	 * three view fields below.
	 */
	private FragmentEcappsettingsBinding binding;

	SwitchCompat autoRemoveMessagesSwitch;

	SwitchCompat autoRemoveMyMessagesSwitch;

	MaterialButton removeMessagesAfterBtn;

	/**
	 * Minutes until removal; loadAppValues replaces this starting value with the stored one,
	 * defaulting to 20160, before it is ever shown.
	 */
	private int removeAfterLength = ECSDKConstants.DEFAULT_REMOVE_AFTER_DATE;

	public ECAppSettingsFragment()
	{
	}

	public static ECAppSettingsFragment newInstance()
	{
		ECAppSettingsFragment fragment = new ECAppSettingsFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Maps the minute count to a label: 1440 (24 × 60) is one day, 10080 one week, 20160 two weeks
	 * and 43200 thirty days. Any other value, such as the 5 set from the debug menu item, shows
	 * the fixed dev-mode text. Needs removeMessagesAfterBtn to be bound.
	 */
	private void setRemoveAfterText()
	{
		getString(AppResources.string.REMOVE_AFTER_WEEKS);
		String number = switch (removeAfterLength)
		{
			case 1440 -> getString(AppResources.string.REMOVE_AFTER_DAY);
			case 10080 -> getString(AppResources.string.REMOVE_AFTER_WEEK);
			case 20160 -> getString(AppResources.string.REMOVE_AFTER_WEEKS);
			case 43200 -> getString(AppResources.string.REMOVE_AFTER_MONTH);
			default -> "5 min (dev mode)";
		};

		removeMessagesAfterBtn.setText(number);
	}

	/**
	 * Returns true unconditionally; no field is checked.
	 */
	public Boolean isValid()
	{
		return true;
	}

	/**
	 * The switch listeners are attached before this runs, so a setChecked that changes a switch's
	 * state fires its listener, which writes the value just read back to the same key.
	 */
	public void loadAppValues()
	{
		autoRemoveMessagesSwitch.setChecked(ECPreferenceManager.getBoolean(getContext(), "auto_remove_messages", true));
		autoRemoveMyMessagesSwitch.setChecked(ECPreferenceManager.getBoolean(getContext(), "auto_remove_my_messages", false));
		removeAfterLength = ECPreferenceManager.getInt(getContext(), "remove_messages_after", 20160);

		setRemoveAfterText();
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		binding = FragmentEcappsettingsBinding.inflate(inflater, container, false);
		RelativeLayout root = binding.getRoot();

		autoRemoveMessagesSwitch = binding.autoRemoveMessagesSwitch;
		autoRemoveMessagesSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> shouldAutoRemoveMessages(isChecked));
		autoRemoveMyMessagesSwitch = binding.autoRemoveMyMessagesSwitch;
		autoRemoveMyMessagesSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> shouldAutoRemoveMyMessages(isChecked));

		// The removal-period row is shown only when ECSDKConfig reports debug mode; otherwise it
		// is GONE and takes no space.
		binding.removeMessagesAfterContainer.setVisibility(ECSDKConfig.getIsDebug() ?
				View.VISIBLE : View.GONE);
		removeMessagesAfterBtn = binding.removeMessagesAfterBtn;
		removeMessagesAfterBtn.setOnClickListener(t -> selectAfterDate());

		binding.removeAllMessagesBtn.setOnClickListener(v -> removeAllMessages());

		// Runs last so the switches and the button are already bound when the stored values are
		// applied.
		loadAppValues();

		return root;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Releasing the view references lets the destroyed view hierarchy be collected while the
		// fragment instance is kept.
		binding = null;
		autoRemoveMessagesSwitch = null;
		autoRemoveMyMessagesSwitch = null;
		removeMessagesAfterBtn = null;
	}

	@Override
	public void onDetach()
	{
		super.onDetach();

	}

	public void removeAllMessages()
	{
		// getContext returns null once the fragment is detached; in that case no dialog is shown
		// and nothing is removed.
		Context context = getContext();
		if(context != null)
		{
			AlertDialog.Builder builder =
					new AlertDialog.Builder(context);
			builder.setMessage(getString(AppResources.string.REMOVE_ALL_MESSAGES_PROMPT));
			// Messages are cleared only from the positive button; the negative button's empty
			// handler just lets the dialog close.
			builder.setPositiveButton(getString(AppResources.string.
							text_remove),
					(dialog, which) -> ECDBLoader.clearAllMessages(context));

			builder.setNegativeButton(getString(AppResources.string.
					text_cancel),
					(dialog, id) -> {});
			builder.show();
		}
	}

	public void selectAfterDate()
	{
		// Anchored to the period button, so the menu opens beside it.
		PopupMenu popupMenu = new PopupMenu(getContext(), removeMessagesAfterBtn);
		popupMenu.getMenuInflater().inflate(AppResources.menu.menu_app_settings_after, popupMenu.getMenu());
		// The five-minute item is made visible and enabled only in debug mode.
		if(ECSDKConfig.getIsDebug())
		{
			MenuItem fiveMinsDev = popupMenu.getMenu().findItem(AppResources.ViewIds.five_min_dev);
			fiveMinsDev.setVisible(true);
			fiveMinsDev.setEnabled(true);
		}
		popupMenu.setOnMenuItemClickListener((MenuItem item) -> {
			// The view may have been destroyed while the menu was open; then the choice is ignored
			// and nothing is stored.
			if(removeMessagesAfterBtn != null)
			{
				// The button shows the chosen item's title directly, not through
				// setRemoveAfterText. Picking one_week, for example, stores 10080, and any item
				// not matched here, including five_min_dev, stores 5.
				removeMessagesAfterBtn.setText(item.getTitle());
				if(item.getItemId() == AppResources.ViewIds.one_day)
				{
					removeAfterLength = 1440;
				}
				else if(item.getItemId() == AppResources.ViewIds.one_week)
				{
					removeAfterLength = 10080;
				}
				else if(item.getItemId() == AppResources.ViewIds.two_weeks)
				{
					removeAfterLength = 20160;
				}
				else if(item.getItemId() == AppResources.ViewIds.one_month)
				{
					removeAfterLength = 43200;
				}
				else
				{
					removeAfterLength = 5;
				}
				// Saved at once, so the choice needs no separate save step.
				ECPreferenceManager.putInt(getContext(), "remove_messages_after", removeAfterLength);
			}
			return true;
		});

		popupMenu.show();
	}

	/**
	 * Called from the switch listener on every state change, including changes made by
	 * loadAppValues.
	 */
	public void shouldAutoRemoveMessages(boolean shouldAuto)
	{
		ECPreferenceManager.putBoolean(getContext(), "auto_remove_messages", shouldAuto);
	}

	public void shouldAutoRemoveMyMessages(boolean shouldAuto)
	{
		ECPreferenceManager.putBoolean(getContext(), "auto_remove_my_messages", shouldAuto);
	}
}
