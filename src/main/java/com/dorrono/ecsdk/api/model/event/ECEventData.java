package com.dorrono.ecsdk.api.model.event;

import com.google.gson.annotations.Expose;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrono.ecsdk.api.model.ECDBExpose;
import com.dorrono.ecsdk.utils.ECUtils;

/**
 * An event that can be shown and answered. It travels between screens as a Parcelable: the class
 * name, its JSON form and the local-only fields.
 */
public class ECEventData extends ECEventBaseData implements Parcelable {

    @Expose
    public boolean allowReply;

    @Expose
    public boolean allowShare;

    public ECEventData() {
    }

    public ECEventData(String eventType) {
        super(eventType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClass().getName());
        dest.writeString(ECUtils.getAsJSONString(this));
        dest.writeString(eventType);
        dest.writeInt(sendingStatus);
        dest.writeInt(retryCount);
        dest.writeInt(saved ? 1 : 0);
        dest.writeLong(viewedTimestamp != null ? viewedTimestamp.getTime() : -1);
        dest.writeInt(showNotification ? 1 : 0);
    }

    public static final Parcelable.Creator<ECEventData> CREATOR = new Parcelable.Creator<ECEventData>() {
        public ECEventData createFromParcel(Parcel in) {
            String className = in.readString();
            String json = in.readString();
            ECEventData event;
            try {
                event = (ECEventData) ECUtils.getFromJSONString(json, Class.forName(className));
            } catch (ClassNotFoundException e) {
                event = (ECEventData) ECUtils.getFromJSONString(json, ECEventData.class);
            }
            event.eventType = in.readString();
            event.sendingStatus = in.readInt();
            event.retryCount = in.readInt();
            event.saved = in.readInt() == 1;
            long viewed = in.readLong();
            event.viewedTimestamp = viewed >= 0 ? new java.util.Date(viewed) : null;
            event.showNotification = in.readInt() == 1;
            return event;
        }

        public ECEventData[] newArray(int size) {
            return new ECEventData[size];
        }
    };
}
