/*
 * Serving side of the style-factory call: subclasses implement newFeatureStyle, and
 * dispatchTransaction unpacks code 1 to call it. The incoming feature binder is turned into a
 * FeatureDelegate, newFeatureStyle builds the style, and the FeatureStyle is written into the
 * reply.
 */
package map.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.FeatureStyle;

public abstract class PolylineDelegateStub extends RemoteStubBase implements StyleFactoryDelegate {
    public PolylineDelegateStub() {
        super("com.google.android.gms.maps.model.internal.IStyleFactory");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) throws RemoteException {
        // Only code 1 is handled; any other code returns false without reading the parcel.
        if (code != 1) {
            return false;
        }
        IBinder binder = in.readStrongBinder();
        FeatureDelegate styleArgs;
        // The feature arrives as a binder. A null binder stays null, a same-process
        // FeatureDelegate is used directly, and anything else is wrapped in FeatureDelegateProxy.
        if (binder == null) {
            styleArgs = null;
        } else {
            IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IFeatureDelegate");
            styleArgs = local instanceof FeatureDelegate ? (FeatureDelegate) local : new FeatureDelegateProxy(binder);
        }
        // Runs only after the single argument has been read.
        ParcelUtils.checkNoDataAvail(in);
        FeatureStyle result = newFeatureStyle(styleArgs);
        // The no-exception marker must precede the result so the caller reads the reply in that
        // order; the style may be null, hence the nullable write.
        out.writeNoException();
        ParcelUtils.writeNullableParcelable(out, result);
        return true;
    }
}
