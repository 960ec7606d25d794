/*
 * Provides the client entry point for tile overlays and the base class for implementations.
 * asInterface returns the same-process TileOverlayDelegate when the binder holds one under the
 * descriptor, and otherwise wraps it in TileOverlayDelegateProxy.
 */
package map.remote;

import android.os.IBinder;
import android.os.IInterface;

public abstract class TileOverlayDelegateStub extends map.remote.RemoteStubBase implements map.remote.TileOverlayDelegate {

    public static map.remote.TileOverlayDelegate asInterface(IBinder iBinder) {
        // A null binder yields null rather than a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface =
                iBinder.queryLocalInterface("com.google.android.gms.maps.model.internal" +
                        ".ITileOverlayDelegate");
        if (queryLocalInterface instanceof map.remote.TileOverlayDelegate) {
            return (map.remote.TileOverlayDelegate) queryLocalInterface;
        }
        return new map.remote.TileOverlayDelegateProxy(iBinder);
    }

    protected TileOverlayDelegateStub() {
        // Uses the same descriptor that asInterface queries.
        super("com.google.android.gms.maps.model.internal.ITileOverlayDelegate");
    }

}
