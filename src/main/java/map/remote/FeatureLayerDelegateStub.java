/*
 * Provides the client entry point for feature layers. A binder is turned into a
 * FeatureLayerDelegate: the same-process object when one is registered under the descriptor,
 * otherwise a FeatureLayerDelegateProxy.
 */
package map.remote;

import android.os.IBinder;
import android.os.IInterface;

public abstract class FeatureLayerDelegateStub extends RemoteStubBase implements FeatureLayerDelegate {
    public static FeatureLayerDelegate asInterface(IBinder binder) {
        // A null binder gives a null delegate rather than a proxy around nothing.
        if (binder == null) {
            return null;
        }
        IInterface i = binder.queryLocalInterface("com.google.android.gms.maps.model.internal"
                + ".IFeatureLayerDelegate");
        return (i instanceof FeatureLayerDelegate) ? (FeatureLayerDelegate) i : new FeatureLayerDelegateProxy(binder);
    }

    protected FeatureLayerDelegateStub() {
        // Uses the same descriptor string that asInterface queries.
        super("com.google.android.gms.maps.model.internal.IFeatureLayerDelegate");
    }
}
