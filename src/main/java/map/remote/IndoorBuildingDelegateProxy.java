/*
 * Proxy for a remote object registered under the indoor-building descriptor, exposed through the
 * TileDelegate methods. Each method issues one transaction with a fixed code from 1 to 6 and reads
 * a single reply value. Width, height and count come back as ints, emptiness and sameness as
 * booleans, and the items as a list of binders. Each reply parcel is recycled once its value has
 * been read.
 */
package map.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public final class IndoorBuildingDelegateProxy extends BinderProxy implements TileDelegate {
    public IndoorBuildingDelegateProxy(IBinder remote) {
        super(remote, "com.google.android.gms.maps.model.internal.IIndoorBuildingDelegate");
    }

    @Override
    public final boolean isSameTile(TileDelegate tileDelegate) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        // The other delegate goes across as an interface, so the remote side does the comparison
        // and answers with a boolean.
        ParcelUtils.writeInterface(obtainAndWriteInterfaceToken, tileDelegate);
        Parcel transactForReply = transactForReply(5, obtainAndWriteInterfaceToken);
        boolean readBoolean = ParcelUtils.readBoolean(transactForReply);
        transactForReply.recycle();
        return readBoolean;
    }

    @Override
    public final int getCount() throws RemoteException {
        Parcel transactForReply = transactForReply(6, obtainParcel());
        int readInt = transactForReply.readInt();
        transactForReply.recycle();
        return readInt;
    }

    @Override
    public final List getItems() throws RemoteException {
        Parcel transactForReply = transactForReply(3, obtainParcel());
        // Parcel.createBinderArrayList gives raw IBinder elements, or null if the remote side
        // wrote a null list. Callers get binders, not wrapped delegates, and must convert each one
        // themselves.
        ArrayList createBinderArrayList = transactForReply.createBinderArrayList();
        transactForReply.recycle();
        return createBinderArrayList;
    }

    @Override
    public final boolean isEmpty() throws RemoteException {
        Parcel transactForReply = transactForReply(4, obtainParcel());
        boolean readBoolean = ParcelUtils.readBoolean(transactForReply);
        transactForReply.recycle();
        return readBoolean;
    }

    @Override
    public final int getWidth() throws RemoteException {
        // Code 1 answers with width and code 2 with height, both as ints.
        Parcel transactForReply = transactForReply(1, obtainParcel());
        int readInt = transactForReply.readInt();
        transactForReply.recycle();
        return readInt;
    }

    @Override
    public final int getHeight() throws RemoteException {
        Parcel transactForReply = transactForReply(2, obtainParcel());
        int readInt = transactForReply.readInt();
        transactForReply.recycle();
        return readInt;
    }
}
