/*
 * Client-side proxy that maps each TileOverlayDelegate call onto one binder transaction with its
 * own code. Setters write their single argument and send it through transactVoid, and so do
 * clearTileCache and remove, which send no argument. Getters use transactForReply, read one value
 * and recycle the reply. Each setter and its getter use adjacent but distinct codes: z-index uses
 * 4 and 5, visibility 6 and 7, fade-in 10 and 11, and transparency 12 and 13. The proxy keeps no
 * state of its own, so every getter asks the remote side again.
 */
package map.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class TileOverlayDelegateProxy extends BinderProxy implements TileOverlayDelegate {
    public TileOverlayDelegateProxy(IBinder remote) {
        // The descriptor must equal the one TileOverlayDelegateStub uses for the remote side to
        // accept these transactions.
        super(remote, "com.google.android.gms.maps.model.internal.ITileOverlayDelegate");
    }

    @Override
    public final void setFadeIn(boolean fadeIn) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        ClassLoader classLoader = ParcelUtils.classLoader;
        // The flag travels as an int: fadeIn true is written as 1 and false as 0.
        obtainAndWriteInterfaceToken.writeInt(fadeIn ? 1 : 0);
        transactVoid(10, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void setTransparency(float transparency) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        obtainAndWriteInterfaceToken.writeFloat(transparency);
        transactVoid(12, obtainAndWriteInterfaceToken);
    }

    @Override
    public final boolean equalsDelegate(TileOverlayDelegate tileOverlayDelegate) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        // The other overlay is sent as an interface so the remote side compares the underlying
        // objects; code 8 answers with a boolean.
        ParcelUtils.writeInterface(obtainAndWriteInterfaceToken, tileOverlayDelegate);
        Parcel transactForReply = transactForReply(8, obtainAndWriteInterfaceToken);
        boolean readBoolean = ParcelUtils.readBoolean(transactForReply);
        transactForReply.recycle();
        return readBoolean;
    }

    @Override
    public final void clearTileCache() throws RemoteException {
        // No arguments are sent; code 2 alone tells the remote side to clear its cache.
        transactVoid(2, obtainParcel());
    }

    @Override
    public final boolean isVisible() throws RemoteException {
        Parcel transactForReply = transactForReply(7, obtainParcel());
        boolean readBoolean = ParcelUtils.readBoolean(transactForReply);
        transactForReply.recycle();
        return readBoolean;
    }

    @Override
    public final int getCacheSize() throws RemoteException {
        // Code 9 answers with an int, the only int getter in this proxy.
        Parcel transactForReply = transactForReply(9, obtainParcel());
        int readInt = transactForReply.readInt();
        transactForReply.recycle();
        return readInt;
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel transactForReply = transactForReply(3, obtainParcel());
        // Parcel.readString gives null if the remote side wrote a null string.
        String readString = transactForReply.readString();
        transactForReply.recycle();
        return readString;
    }

    @Override
    public final void remove() throws RemoteException {
        transactVoid(1, obtainParcel());
    }

    @Override
    public final boolean isFadeIn() throws RemoteException {
        Parcel transactForReply = transactForReply(11, obtainParcel());
        boolean readBoolean = ParcelUtils.readBoolean(transactForReply);
        transactForReply.recycle();
        return readBoolean;
    }

    @Override
    public final void setVisible(boolean visible) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        ClassLoader classLoader = ParcelUtils.classLoader;
        // Same int encoding as setFadeIn, sent under code 6; isVisible reads the state back under
        // code 7.
        obtainAndWriteInterfaceToken.writeInt(visible ? 1 : 0);
        transactVoid(6, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void setZIndex(float zIndex) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        obtainAndWriteInterfaceToken.writeFloat(zIndex);
        transactVoid(4, obtainAndWriteInterfaceToken);
    }

    @Override
    public final float getZIndex() throws RemoteException {
        Parcel transactForReply = transactForReply(5, obtainParcel());
        float readFloat = transactForReply.readFloat();
        transactForReply.recycle();
        return readFloat;
    }

    @Override
    public final float getTransparency() throws RemoteException {
        // Reads back what setTransparency sent under code 12, as a raw float.
        Parcel transactForReply = transactForReply(13, obtainParcel());
        float readFloat = transactForReply.readFloat();
        transactForReply.recycle();
        return readFloat;
    }
}
