package com.dorrono.ecsdk.ui.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import androidx.appcompat.app.AlertDialog;

import com.dorrono.ecsdk.api.model.organization.ECOrganizationData;
import com.dorrono.ecsdk.ui.AppResources;
import com.dorrono.ecsdk.utils.ECOrganizationHelper;

import java.util.Locale;

import timber.log.Timber;

/**
 * Asks before dialling a safety number and then opens the dialer with it.
 */
public class ECPhoneHelper {

    /** The call button of the SDK home: the active organization's number, else the emergency number. */
    public static final int CALL_FROM_HOME = 1;
    /** The banner shown after a report was sent. */
    public static final int CALL_FROM_REPORT_RESULT = 2;

    public static void showCallPrompt(Activity activity) {
        String phone = activity.getString(AppResources.string.EMERGENCY_CALL_NUMBER);
        ECOrganizationData org = ECOrganizationHelper.getActiveOrg(activity);
        if (org != null && org.eventSuccessNumber != null) {
            phone = org.eventSuccessNumber;
        }
        showCallPrompt(activity, formatNumber(phone), CALL_FROM_HOME);
    }

    public static void showCallPrompt(final Activity activity, final String phone, int source) {
        Timber.d("Call prompt for %s (source %d)", phone, source);
        new AlertDialog.Builder(activity)
                .setMessage(phone)
                .setPositiveButton(AppResources.string.text_ok, (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Timber.e(e);
                    }
                })
                .setNegativeButton(AppResources.string.text_cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** Formats a number for display in the device's country; returns it unchanged when it cannot. */
    public static String formatNumber(String phone) {
        if (phone == null) {
            return null;
        }
        String formatted = PhoneNumberUtils.formatNumber(phone, Locale.getDefault().getCountry());
        return formatted != null ? formatted : phone;
    }
}
