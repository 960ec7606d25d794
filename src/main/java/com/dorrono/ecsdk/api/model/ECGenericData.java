/*
 * Items can nest through list, forming a tree of named, ordered entries. copy duplicates the whole
 * tree, and compareTo orders items by display_order. The Parcel methods write and read the fields
 * in one fixed order, recursing into the child list.
 */
package com.dorrono.ecsdk.api.model;

import com.google.gson.annotations.Expose;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A generic data class for passing arbitrary data to and from the server.
 */
public class ECGenericData implements Parcelable, Serializable, Comparable<ECGenericData> {

    @Expose
    public String name;

    @Expose
    public int    id;

    @Expose
    public int organizationId;

    @Expose
    public List<ECGenericData> list;

    @Expose
    public int display_order;

    @Expose
    public String url;

    public ECGenericData() {

    }

    public ECGenericData(final int id, final String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Make a copy of this object.
     *
     * @return a copy
     */
    public ECGenericData copy() {

        // Builds a deep copy: each child is copied recursively, so changing the copy's tree leaves
        // the source untouched.
        ECGenericData o = new ECGenericData();
        o.name = name;
        o.display_order = display_order;
        o.id = id;
        o.organizationId = organizationId;
        o.url = url;

        // The copy always gets a list, which is empty when the source list is null.
        o.list = new ArrayList<ECGenericData>();
        if (list != null) {

            Iterator<ECGenericData> it = list.iterator();

            while (it.hasNext()) {
                ECGenericData child = it.next();
                o.list.add(child.copy());
            }

        }

        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(id);
        dest.writeInt(organizationId);
        dest.writeList(list);
        dest.writeInt(display_order);
        dest.writeString(url);
    }

    public static final Creator<ECGenericData> CREATOR = new Creator<ECGenericData>() {

        @Override
        public ECGenericData createFromParcel(Parcel in) {
            return new ECGenericData(in);
        }

        @Override
        public ECGenericData[] newArray(int size) {
            return new ECGenericData[size];
        }
    };

    public ECGenericData(Parcel in) {
        name = in.readString();
        id = in.readInt();
        organizationId = in.readInt();

        list = new ArrayList<ECGenericData>();
        // Children are read with this class's loader, so nested ECGenericData items are rebuilt
        // through CREATOR at each level.
        list = in.readArrayList(ECGenericData.class.getClassLoader());

        display_order = in.readInt();
        url = in.readString();
    }

    /**
     * Sorts ascending by display_order: orders 2 and 5 give 2 - 5 = -3, which places the first
     * item before the second.
     */
    @Override
    public int compareTo(ECGenericData e1) {
        // we're comparing this to ECGenericData e1
        // <0 if this < e1
        // 0 if this = e1
        // >0 if this > e1

        return display_order - e1.display_order;
    }
}
