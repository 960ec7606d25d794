/*
 * Client proxy that turns each IndoorLevelDelegate call into one synchronous binder transaction
 * with a fixed code. That code must match what the serving side dispatches on. Getters read a
 * single value from the reply and recycle it; activate sends only the descriptor token and expects
 * just the exception header.
 */
package map.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final   class IndoorLevelDelegateProxy extends BinderProxy implements IndoorLevelDelegate {
    public IndoorLevelDelegateProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.model.internal.IIndoorLevelDelegate");
    }

    @Override
    public final String getDisplayName() throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // Code 1 returns the display name, while getName uses code 2; swapping the codes would
        // swap the two strings.
        Parcel transactForReply = transactForReply(1, obtainParcel);
        String readString = transactForReply.readString();
        transactForReply.recycle();
        return readString;
    }

    @Override
    public final String getName() throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        Parcel transactForReply = transactForReply(2, obtainParcel);
        String readString = transactForReply.readString();
        transactForReply.recycle();
        return readString;
    }

    @Override
    public final void activate() throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // Code 3 with no arguments; transactVoid recycles both parcels and rethrows any remote
        // exception.
        transactVoid(3, obtainParcel);
    }

    @Override
    public final boolean sameLevelAs(IndoorLevelDelegate other) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // The other level is written as a binder reference, so the comparison is made by the
        // remote side; code 4 answers with a boolean.
        ParcelUtils.writeInterface(obtainParcel, other);
        Parcel transactForReply = transactForReply(4, obtainParcel);
        // The boolean is decoded by ParcelUtils.readBoolean, and the reply is recycled only after
        // reading.
        boolean result = ParcelUtils.readBoolean(transactForReply);
        transactForReply.recycle();
        return result;
    }

    @Override
    public final int getLevelIndex() throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // Code 5 answers with a single int.
        Parcel transactForReply = transactForReply(5, obtainParcel);
        int readInt = transactForReply.readInt();
        transactForReply.recycle();
        return readInt;
    }
}
