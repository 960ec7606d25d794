/*
 * Describes one form field: its id, name, display order, a required flag, a regex, one of the
 * FIELD_TYPE constants and a list of ECGenericData options. It can be passed between Android
 * components as a Parcel, and writeToParcel and the Parcel constructor must handle the fields in
 * the same order.
 */
package com.dorrono.ecsdk.api.model;

import com.google.gson.annotations.Expose;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ECFieldData implements Parcelable {

    public static final int FIELD_TYPE_TEXT               = 1;

    public static final int FIELD_TYPE_SELECTION          = 2;

    public static final int FIELD_TYPE_SELECTION_REPORT   = 3;

    public static final int FIELD_TYPE_SELECTION_LOCATION = 4;

    public static final int FIELD_TYPE_TOGGLE             = 5;

    public static final int FIELD_TYPE_TOGGLE_ANONYMOUS    = 6;

    public static final int FIELD_TYPE_NO_MAP             = 7;

    public static final int FIELD_TYPE_NO_VIDEO           = 8;

    public static final int FIELD_TYPE_NO_AUDIO           = 9;

    @Expose
    public int id;

    @Expose
    public String name;

    @Expose
    public int display_order;

    @Expose
    public boolean required;

    @Expose
    public String regex;

    //field type
    @Expose
    public int type;

    @Expose
    public List<ECGenericData> list;

    public ECFieldData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(display_order);

        // The flag is stored as 1 for true and 0 for false, and the Parcel constructor reads it
        // back as true only for 1.
        int requiredInt = 0;
        if (required) {
            requiredInt = 1;
        } else {
            requiredInt = 0;
        }
        dest.writeInt(requiredInt);
        dest.writeString(regex);
        dest.writeInt(type);

        // The list is written as generic values, so reading it back needs the ECGenericData class
        // loader, which the Parcel constructor supplies.
        dest.writeList(list);
    }

    public static final Creator<ECFieldData> CREATOR = new Creator<ECFieldData>() {
        public ECFieldData createFromParcel(Parcel in) {
            return new ECFieldData(in);
        }

        public ECFieldData[] newArray(int size) {
            return new ECFieldData[size];
        }
    };

    public ECFieldData(Parcel in) {
        id = in.readInt();
        name = in.readString();
        display_order = in.readInt();
        required = (in.readInt() == 1);
        regex = in.readString();
        type = in.readInt();

        list = new ArrayList<ECGenericData>();
        list = in.readArrayList(ECGenericData.class.getClassLoader());
    }

}
