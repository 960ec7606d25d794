/*
 * Client-side proxy for a tile provider. getTile sends x, y and zoom under code 1 and reads back
 * one Tile from the reply.
 */
package map.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

public final class TileProviderDelegateProxy extends BinderProxy implements TileProviderDelegate {
    public TileProviderDelegateProxy(IBinder remote) {
        super(remote, "com.google.android.gms.maps.model.internal.ITileProviderDelegate");
    }

    @Override
    public final Tile getTile(int x, int y, int zoom) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        // x, y and zoom must be written in this order because TileProviderDelegateStub reads three
        // ints in the same order.
        obtainAndWriteInterfaceToken.writeInt(x);
        obtainAndWriteInterfaceToken.writeInt(y);
        obtainAndWriteInterfaceToken.writeInt(zoom);
        Parcel transactForReply = transactForReply(1, obtainAndWriteInterfaceToken);
        // The stub writes the tile with writeNullableParcelable, so this read must match that
        // layout; the reply is recycled only after the tile has been built.
        Tile createFromParcel = (Tile) ParcelUtils.readParcelable(transactForReply,
                Tile.CREATOR);
        transactForReply.recycle();
        return createFromParcel;
    }
}
