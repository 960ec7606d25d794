/*
 * Captures device details: the Android release version, the device model and the network operator
 * name.
 */
package com.dorrono.ecsdk.api.model;

import com.google.gson.annotations.Expose;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class ECPhoneData {

    @Expose
    String osVersion;

    @Expose
    String phoneType;

    @Expose
    String network;

    public ECPhoneData(Context c) {

        osVersion = Build.VERSION.RELEASE;

        phoneType = Build.MODEL;

        // Any failure getting the operator name is logged and leaves network null, while the other
        // two fields are still set.
        try {
            TelephonyManager telManager = (TelephonyManager)c.getSystemService(Context.TELEPHONY_SERVICE);
            network = telManager.getNetworkOperatorName();
        } catch (Exception ex ) {
            timber.log.Timber.e(ex);
        }

    }

}
