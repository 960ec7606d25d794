/*
 * Declares one call that builds a FeatureStyle for a given FeatureDelegate, served by
 * PolylineDelegateStub.
 */
package map.remote;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.FeatureStyle;

public interface StyleFactoryDelegate extends IInterface {
    FeatureStyle newFeatureStyle(FeatureDelegate feature) throws RemoteException;
}
