/*
 * Client proxy whose two queries each send a request holding only the descriptor token. Code 1
 * asks for indoor support and code 2 for building support, and each reads one boolean from the
 * reply.
 */
package map.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class MapCapabilitiesProxy extends BinderProxy implements MapCapabilitiesDelegate {
    public MapCapabilitiesProxy(IBinder remote) {
        super(remote, "com.google.android.gms.maps.model.internal.IMapCapabilitiesDelegate");
    }

    @Override
    public final boolean isIndoorSupported() throws RemoteException {
        // transactForReply recycles the request itself; the reply is recycled here, after the
        // boolean has been read.
        Parcel transactForReply = transactForReply(1, obtainParcel());
        boolean result = ParcelUtils.readBoolean(transactForReply);
        transactForReply.recycle();
        return result;
    }

    @Override
    public final boolean isBuildingSupported() throws RemoteException {
        Parcel transactForReply = transactForReply(2, obtainParcel());
        boolean result = ParcelUtils.readBoolean(transactForReply);
        transactForReply.recycle();
        return result;
    }

}
