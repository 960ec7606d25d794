/*
 * Serving side of the tile-provider call, and the client entry point. asInterface picks a
 * same-process TileProviderDelegate or wraps the binder in TileProviderDelegateProxy.
 * dispatchTransaction unpacks code 1 into x, y and zoom, calls the subclass's getTile and writes
 * the result back.
 */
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

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only code 1 is handled; any other code returns false with the parcel left unread.
        if (code != 1) {
            return false;
        }
        // These reads must follow the proxy's write order: x, then y, then zoom.
        int x = data.readInt();
        int y = data.readInt();
        int zoom = data.readInt();
        // Runs only after all three ints have been read.
        ParcelUtils.checkNoDataAvail(data);
        Tile tile = getTile(x, y, zoom);
        // The no-exception marker goes first and the possibly null tile follows, matching what the
        // proxy reads.
        reply.writeNoException();
        ParcelUtils.writeNullableParcelable(reply, tile);
        return true;
    }
}
