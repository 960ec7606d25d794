/*
 * Base class for the serving side of the bitmap descriptor factory, constructed through
 * RemoteStubBase under the factory's interface descriptor.
 */
package map.remote;

import android.os.IBinder;
import android.os.IInterface;

public abstract class BitmapDescriptorFactoryStub extends RemoteStubBase implements BitmapDescriptorFactoryDelegate {
    /**
     * Returns null for a null binder. If queryLocalInterface yields a
     * BitmapDescriptorFactoryDelegate, that object is returned directly. Otherwise the binder is
     * wrapped in a BitmapDescriptorFactoryProxy.
     */
    public static BitmapDescriptorFactoryDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
        return queryLocalInterface instanceof BitmapDescriptorFactoryDelegate ? (BitmapDescriptorFactoryDelegate) queryLocalInterface : new BitmapDescriptorFactoryProxy(binder);
    }

    protected BitmapDescriptorFactoryStub() {
        super("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
    }
}
