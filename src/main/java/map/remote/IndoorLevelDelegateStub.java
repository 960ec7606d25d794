/*
 * Base class for the serving side of an indoor level, constructed through RemoteStubBase under the
 * level's interface descriptor.
 */
package map.remote;

import android.os.IBinder;
import android.os.IInterface;

public abstract class IndoorLevelDelegateStub extends RemoteStubBase implements IndoorLevelDelegate {
    /**
     * Null gives null. A local IndoorLevelDelegate from queryLocalInterface is returned as is, and
     * any other binder is wrapped in an IndoorLevelDelegateProxy.
     */
    public static IndoorLevelDelegate asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.IIndoorLevelDelegate");
        return queryLocalInterface instanceof IndoorLevelDelegate ? (IndoorLevelDelegate) queryLocalInterface : new IndoorLevelDelegateProxy(iBinder);
    }

    protected IndoorLevelDelegateStub() {
        super("com.google.android.gms.maps.model.internal.IIndoorLevelDelegate");
    }
}
