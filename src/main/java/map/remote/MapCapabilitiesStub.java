/*
 * Base class for the serving side of map capabilities, constructed under the capabilities
 * interface descriptor.
 */
package map.remote;

import android.os.IBinder;
import android.os.IInterface;

public abstract class MapCapabilitiesStub extends RemoteStubBase implements MapCapabilitiesDelegate {
    /**
     * Null gives null. A local MapCapabilitiesDelegate is returned directly, and any other binder
     * is wrapped in a MapCapabilitiesProxy.
     */
    public static MapCapabilitiesDelegate asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMapCapabilitiesDelegate");
        return queryLocalInterface instanceof MapCapabilitiesDelegate ? (MapCapabilitiesDelegate) queryLocalInterface : new MapCapabilitiesProxy(iBinder);
    }

    protected MapCapabilitiesStub() {
        super("com.google.android.gms.maps.model.internal.IMapCapabilitiesDelegate");
    }
}
