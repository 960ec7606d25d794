/*
 * Provides the client entry point for overlay delegates and the base class for implementations.
 * asInterface returns the same-process GroundOverlayDelegate when the binder holds one under the
 * descriptor, and otherwise wraps the binder in GroundOverlayDelegateProxy.
 */
package map.remote;

import android.os.IBinder;
import android.os.IInterface;

public abstract class GroundOverlayDelegateStub extends RemoteStubBase implements GroundOverlayDelegate {

    public static GroundOverlayDelegate asInterface(IBinder iBinder) {
        // A null binder yields null, so callers must check before use.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface =
                iBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.IGroundOverlayDelegate");
        if (queryLocalInterface instanceof GroundOverlayDelegate) {
            return (GroundOverlayDelegate) queryLocalInterface;
        }
        return new GroundOverlayDelegateProxy(iBinder);
    }

    protected GroundOverlayDelegateStub() {
        // Uses the same descriptor that asInterface queries and the proxy sends.
        super("com.google.android.gms.maps.model.internal.IGroundOverlayDelegate");
    }

}
