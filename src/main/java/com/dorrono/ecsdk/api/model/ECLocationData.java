/*
 * Holds a location id and name, plus a state value and an eventEchoId that travel with them in a
 * Parcel.
 */
package com.dorrono.ecsdk.api.model;

import com.google.gson.annotations.Expose;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ECLocationData implements Parcelable, Serializable {

    @Expose
    public int id;

    @Expose
    public String name;

    /**
     * With serialize = false, Gson can fill state from JSON but never writes it out, provided Gson
     * honours Expose annotations.
     */
    @Expose(serialize = false)
    private int state;

    @ECDBExpose
    public String eventEchoId;

    /**
     * Creates empty location data.
     */
    public ECLocationData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ECLocationData(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // All four fields are parcelled, including the private state, and the Parcel constructor
        // must read them in this same order.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(state);
        dest.writeString(eventEchoId);

    }

    public static final Parcelable.Creator<ECLocationData> CREATOR = new Parcelable.Creator<ECLocationData>() {
        public ECLocationData createFromParcel(Parcel in) {
            return new ECLocationData(in);
        }

        public ECLocationData[] newArray(int size) {
            return new ECLocationData[size];
        }
    };

    public ECLocationData(Parcel in) {
        id = in.readInt();
        name = in.readString();
        state = in.readInt();
        eventEchoId = in.readString();

    }

}
