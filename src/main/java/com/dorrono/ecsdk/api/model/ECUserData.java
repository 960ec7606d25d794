/*
 * Holds the user's account details and moves them through three channels: Gson via the Expose
 * fields, preference storage through ECPreferenceManager, and Parcel. Each channel carries a
 * different subset. saveData stores six fields, and the Context constructor loads those six plus
 * pushToken from the registrationId key. The Parcel carries eight strings but not fields.
 * hasBeenSet tells callers whether any contact detail is present.
 */
package com.dorrono.ecsdk.api.model;

import com.google.gson.annotations.Expose;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorrono.ecsdk.utils.ECPreferenceManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * User account data and any extra data.
 */
public class ECUserData implements Parcelable {

    /**
     * The Context constructor looks up the push token under this preference key, but saveData does
     * not write it.
     */
    public static final String PROPERTY_REG_ID = "registrationId";

    @Expose
    public String deviceId;

    @Expose
    public String firstName;

    @Expose
    public String lastName;

    @Expose
    public String email;

    @Expose
    public String phone;

    /**
     * badge and groupCode have no Expose annotation, so Gson with expose filtering leaves them
     * out, yet both are saved to preferences and parcelled.
     */
    public String badge;

    public String groupCode;

    // Any extra data you want to store with the user account
    @Expose
    public List<Map<String, String>> fields;

    @Expose
    public String pushToken;

    /**
     * Every instance has the same value, and the field is not written to the Parcel.
     */
    @Expose
    public final String pushTokenType = "FCM";

    /**
     * Creates empty user data.
     */
    public ECUserData() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Has been set boolean.
     * <p>
     * Check whether or not the user object has data
     *
     * @return the boolean
     */
    public boolean hasBeenSet() {

        // Only the four contact fields count, so an object holding just badge, groupCode or
        // pushToken reports false.
        boolean userReady = firstName != null || lastName != null ||
                email != null || phone != null;

        return userReady;
    }

    /**
     * Save data.
     *
     * @param con The context being used, UI context preferred.
     */
    public void saveData(Context con) {
        // With a null context nothing is saved; the call is only logged.
        if (con == null) {
            timber.log.Timber.e("Context should not be null with saving data");
        } else {
            Map<String, Object> toSave = new HashMap<String, Object>();
            toSave.put("firstName", firstName);
            toSave.put("lastName", lastName);
            toSave.put("email", email);
            toSave.put("phone", phone);
            toSave.put("badge", badge);
            toSave.put("groupCode", groupCode);
            // Unset fields go into the map as null values, and how those are stored is up to
            // ECPreferenceManager.
            ECPreferenceManager.putMultiple(con, toSave);
        }
    }

    // Parcelable
    // ----------------------------------------------------------------------------------------

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This order, eight strings from deviceId to groupCode, must match the reads in the Parcel
        // constructor.
        dest.writeString(deviceId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(pushToken);
        dest.writeString(badge);
        dest.writeString(groupCode);

    }

    public static final Creator<ECUserData> CREATOR = new Creator<ECUserData>() {
        public ECUserData createFromParcel(Parcel in) {
            return new ECUserData(in);
        }

        public ECUserData[] newArray(int size) {
            return new ECUserData[size];
        }
    };

    public ECUserData(Parcel in) {

        deviceId = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        phone = in.readString();
        pushToken = in.readString();
        badge = in.readString();
        groupCode = in.readString();

    }

    /**
     * Instantiates a new user data.
     *
     * @param context the context
     */
    public ECUserData(Context context) {
        // Each stored value is assigned only when non-null, so a missing key leaves its field
        // null, and a null context leaves the whole object empty.
        if (context != null) {

            if (ECPreferenceManager.getString(context, "firstName", null) != null) {
                firstName = ECPreferenceManager.getString(context, "firstName", null);
            }

            if (ECPreferenceManager.getString(context, "lastName", null) != null) {
                lastName = ECPreferenceManager.getString(context, "lastName", null);
            }

            if (ECPreferenceManager.getString(context, "email", null) != null) {
                email = ECPreferenceManager.getString(context, "email", null);
            }

            if (ECPreferenceManager.getString(context, "phone", null) != null) {
                phone = ECPreferenceManager.getString(context, "phone", null);
            }

            if (ECPreferenceManager.getString(context, "badge", null) != null) {
                badge = ECPreferenceManager.getString(context, "badge", null);
            }

            if (ECPreferenceManager.getString(context, "groupCode", null) != null) {
                groupCode = ECPreferenceManager.getString(context, "groupCode", null);
            }

            if (ECPreferenceManager.getString(context, PROPERTY_REG_ID, null) != null) {
                pushToken = ECPreferenceManager.getString(context, PROPERTY_REG_ID, null);
            }
        }

    }

}
