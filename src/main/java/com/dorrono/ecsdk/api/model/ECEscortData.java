package com.dorrono.ecsdk.api.model;

import com.google.gson.annotations.Expose;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrono.ecsdk.api.model.event.ECGPSData;

import java.util.Date;

/**
 * Escort parameters
 *
 */
public class ECEscortData implements Parcelable {

    /**
     * Start an escort.
     */
    public static final int ESCORT_START        = 1;

    /**
     * Update an escorts location.
     */
    public static final int ESCORT_UPDATE       = 2;

    /**
     * The escort ended ok.
     */
    public static final int ESCORT_END_OK       = 3;

    /**
     * They want help.
     */
    public static final int ESCORT_END_HELP     = 4;

    /**
     * Their timer has run out.
     */
    public static final int ESCORT_END_HELP_TIMEOUT     = 5;

    /**
     * They have exited the application while escort ok.
     */
    public static final int ESCORT_OK_APP_QUIT  = 6;

    /**
     * They have exited the application while escort help.
     */
    public static final int ESCORT_HELP_APP_QUIT = 7;

    /**
     * They are requesting that their escort ends.
     */
    public static final int ESCORT_CANCEL = 8;

    /**
     * Form submission
     */
    public static final int ESCORT_FINISHED = 9;

    /**
     * Escort update sent while in help state.
     */
    public static final int ESCORT_HELP_UPDATE = 10;

    /**
     * The customer id.
     */
    @Expose
    public int customer_id;

    /**
     * The escort id.
     */
    @Expose
    public int    escort_id;

    /**
     * The status of the escort.
     */
    @Expose
    public int    escort_action;

    /**
     * The escorts client time.
     */
    @Expose
    public Date   client_time;

    /**
     * Gps data to log on escort.
     */
    @Expose
    public ECGPSData gps_data;

    /**
     * Whether the escort is monitored.
     */
    @Expose
    public boolean monitored;

    /**
     * Instantiates a new e c escort data.
     */
    public ECEscortData() {

    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the exact order the Parcel constructor reads them: customer,
        // escort, action, time, gps, monitored.
        dest.writeInt(customer_id);
        dest.writeInt(escort_id);
        dest.writeInt(escort_action);
        // A null client_time is written as 0, so it comes back as a Date of 0 ms rather than null.
        if (client_time != null) {
            dest.writeLong(client_time.getTime());

        } else {
            dest.writeLong(0);
        }
        // gps_data may be null; the parcel carries the null and readParcelable returns it.
        dest.writeParcelable(gps_data, flags);

        // monitored goes over the parcel as 1 or 0; only 1 reads back as true.
        int monitorValue = 0;
        if (monitored) {
            monitorValue = 1;
        } else {
            monitorValue = 0;
        }
        dest.writeInt(monitorValue);

    }

    /**
     * The Constant CREATOR.
     */
    public static final Creator<ECEscortData> CREATOR = new Creator<ECEscortData>() {

        /*
         * (non-Javadoc)
         *
         * @see
         * android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
         */
        @Override
        public ECEscortData createFromParcel(final Parcel in) {
            return new ECEscortData(in);
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.Parcelable.Creator#newArray(int)
         */
        @Override
        public ECEscortData[] newArray(final int size) {
            return new ECEscortData[size];
        }
    };

    /**
     * Instantiates a new e c escort data.
     *
     * @param in
     *            in
     */
    public ECEscortData(final Parcel in) {

        customer_id = in.readInt();
        escort_id = in.readInt();
        escort_action = in.readInt();

        long timeLong = in.readLong();
        // client_time is never null after unparceling, even if it was null before writing.
        client_time = new Date(timeLong);

        // ECGPSData's class loader is needed to rebuild the nested parcelable.
        gps_data = in.readParcelable(ECGPSData.class.getClassLoader());

        monitored = (in.readInt() == 1);
    }

}
