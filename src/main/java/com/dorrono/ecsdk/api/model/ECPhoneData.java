package com.dorrono.ecsdk.api.model;

import Pb.a_2;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class ECPhoneData {

    @a_2
    String osVersion;

    @a_2
    String phoneType;

    @a_2
    String network;

    public ECPhoneData(Context c) {

        osVersion = Build.VERSION.RELEASE;

        phoneType = Build.MODEL;

        // Any failure reading the operator name is logged and leaves network null; osVersion and
        // phoneType are already set.
        try {
            TelephonyManager telManager = (TelephonyManager)c.getSystemService(Context.TELEPHONY_SERVICE);
            network = telManager.getNetworkOperatorName();
        } catch (Exception ex ) {
            jv.a_2.h(ex);
        }

    }

}
