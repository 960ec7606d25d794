package com.dorrono.ecsdk.api.model;

import com.google.gson.JsonObject;

import com.google.gson.annotations.Expose;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorrono.ecsdk.utils.ECPreferenceManager;

/**
 * Container for data to be passed to the server to identify the sender.
 */
public class ECClientData implements Parcelable {

    /**
     * token is the only state, and the only value carried through the parcel.
     */
    @Expose
    public String token;

    /**
     * Creates empty client data.
     */
    public ECClientData() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
    }

    public static final Parcelable.Creator<ECClientData> CREATOR = new Parcelable.Creator<ECClientData>() {
        public ECClientData createFromParcel(Parcel in) {
            return new ECClientData(in);
        }

        public ECClientData[] newArray(int size) {
            return new ECClientData[size];
        }
    };

    /**
     * Creates client data from the stored preferences.
     *
     * @param c
     *            Context calling when creating from a context
     */
    public ECClientData(final Context c) {

        // token stays null when no "token" preference is stored.
        if (ECPreferenceManager.getString(c, "token", null) != null) {
            token = ECPreferenceManager.getString(c, "token", null);
        }
    }

    /**
     * Creates client data with the given token.
     *
     * @param token
     *            token
     */
    public ECClientData(final String token) {

        this.token = token;

    }

    /**
     * Creates client data from a json object.
     *
     * @param o
     */
    public ECClientData(final JsonObject o) {
        // Without a "token" key the token is left null.
        if (o.has("token")) {
            token = o.get("token").getAsString();
        }
    }

    /**
     * Instantiates a new container for data to be passed to the server.
     *
     * @param in  a parcel
     */
    public ECClientData(Parcel in) {
        // Must read exactly what writeToParcel writes: the single token string.
        token = in.readString();
    }

}
