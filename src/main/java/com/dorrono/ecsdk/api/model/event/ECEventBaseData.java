package com.dorrono.ecsdk.api.model.event;

import com.google.gson.annotations.Expose;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrono.ecsdk.api.model.ECDBExpose;
import com.dorrono.ecsdk.api.model.ECLocationData;
import com.dorrono.ecsdk.utils.ECUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Fields every event type shares, both as API data ("/event.send", "/event.list") and as a row of
 * the local event tables. eventType is set by each subclass and names its table. It travels between
 * screens as a Parcelable: the class name, its JSON form and the local-only fields.
 */
public class ECEventBaseData implements Parcelable {

    @Expose
    public int id;

    @Expose
    public int organizationId;

    @Expose
    public String thread;

    @Expose
    public String message;

    @Expose
    public String authorName;

    @Expose
    public Date timestamp;

    @Expose
    public int status;

    @Expose
    public boolean incoming;

    @Expose
    public boolean escanner;

    @Expose
    public ECGPSData gps;

    @Expose
    public List<ECMediaData> media = new ArrayList<>();

    @Expose
    public List<ECLocationData> locations;

    /**
     * Local id that ties an event to its media and locations before the API has given it an id.
     */
    @Expose
    public String echoId;

    @ECDBExpose
    public String eventType;

    /**
     * 0 not sent, 1 waiting to be sent, 2 sent, 3 sending.
     */
    @ECDBExpose
    public int sendingStatus;

    @ECDBExpose
    public int retryCount;

    @ECDBExpose
    public boolean saved;

    @ECDBExpose
    public Date viewedTimestamp;

    @ECDBExpose
    public boolean showNotification;

    public ECEventBaseData() {
    }

    public ECEventBaseData(String eventType) {
        this.eventType = eventType;
    }

    /**
     * Two events are the same when they carry the same echoId, or, without one, the same
     * non-zero id and type.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ECEventBaseData)) {
            return false;
        }
        ECEventBaseData other = (ECEventBaseData) o;
        if (echoId != null || other.echoId != null) {
            return Objects.equals(echoId, other.echoId);
        }
        return id != 0 && id == other.id && Objects.equals(eventType, other.eventType);
    }

    @Override
    public int hashCode() {
        return echoId != null ? echoId.hashCode() : Objects.hash(id, eventType);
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

    public static final Parcelable.Creator<ECEventBaseData> CREATOR = new Parcelable.Creator<ECEventBaseData>() {
        public ECEventBaseData createFromParcel(Parcel in) {
            String className = in.readString();
            String json = in.readString();
            ECEventBaseData event;
            try {
                event = (ECEventBaseData) ECUtils.getFromJSONString(json, Class.forName(className));
            } catch (ClassNotFoundException e) {
                event = (ECEventBaseData) ECUtils.getFromJSONString(json, ECEventBaseData.class);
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

        public ECEventBaseData[] newArray(int size) {
            return new ECEventBaseData[size];
        }
    };
}
