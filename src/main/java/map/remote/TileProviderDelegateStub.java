package map.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

public abstract class TileProviderDelegateStub extends RemoteStubBase implements TileProviderDelegate {
    public TileProviderDelegateStub() {
        super("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
    }

    public static TileProviderDelegate asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.maps" +
                ".model.internal.ITileProviderDelegate");
        return (queryLocalInterface instanceof TileProviderDelegate)
                ? (TileProviderDelegate) queryLocalInterface
                : new TileProviderDelegateProxy(iBinder);
    }

    /**
     * Only code 1 is served. Any other code returns false, which reports it as not handled.
     */
    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        if (i != 1) {
            return false;
        }
        // x, y and zoom are read in the same order the proxy writes them.
        int readInt = parcel.readInt();
        int readInt2 = parcel.readInt();
        int readInt3 = parcel.readInt();
        ParcelUtils.checkNoDataAvail(parcel);
        Tile tile = getTile(readInt, readInt2, readInt3);
        // The no-exception header goes before the tile. The tile is written as a nullable
        // parcelable.
        parcel2.writeNoException();
        ParcelUtils.writeNullableParcelable(parcel2, tile);
        return true;
    }
}
