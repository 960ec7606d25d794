/*
 * Serving side of a feature click listener. dispatchTransaction accepts only transaction code 1:
 * it reads the event delegate binder, wraps it as a TapCardState and passes it to onFeatureClick.
 * It then writes a success header into the reply.
 */
package map.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class FeatureClickListenerStub extends RemoteStubBase implements CheckoutState2 {
    public FeatureClickListenerStub() {
        super("com.google.android.gms.maps.model.internal.IOnFeatureClickListener");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Any code other than 1 is left unhandled and reported by returning false.
        if (code != 1) {
            return false;
        }
        IBinder binder = data.readStrongBinder();
        TapCardState tapCardState;
        // A null binder reaches onFeatureClick as null. A local TapCardState is used directly, and
        // any other binder gets a new TapCardState wrapper.
        if (binder == null) {
            tapCardState = null;
        } else {
            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IFeatureClickEventDelegate");
            tapCardState = queryLocalInterface instanceof TapCardState ? (TapCardState) queryLocalInterface : new TapCardState(binder);
        }
        ParcelUtils.enforceNoDataAvail(data);
        onFeatureClick(tapCardState);
        // Marks success, so the caller's readException finds no error and returns normally.
        reply.writeNoException();
        return true;
    }
}
