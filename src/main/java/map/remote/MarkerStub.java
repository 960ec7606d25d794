/*
 * Base class for the serving side of a marker, constructed under the marker interface descriptor.
 */
package map.remote;

import android.os.IBinder;
import android.os.IInterface;

public abstract class MarkerStub extends RemoteStubBase implements MarkerDelegate {
    /**
     * Null gives null. A local MarkerDelegate is returned directly, and any other binder is
     * wrapped in a MarkerProxy.
     */
    public static MarkerDelegate asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate");
        return queryLocalInterface instanceof MarkerDelegate ? (MarkerDelegate) queryLocalInterface : new MarkerProxy(iBinder);
    }

    protected MarkerStub() {
        super("com.google.android.gms.maps.model.internal.IMarkerDelegate");
    }
}
