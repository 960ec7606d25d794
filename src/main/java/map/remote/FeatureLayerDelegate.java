/*
 * Declares the binder calls for a remote feature layer: reading its layer id, source id and
 * enabled state, adding and removing FeatureLayerItem values, and installing a
 * StyleFactoryDelegate.
 */
package map.remote;

import android.os.IInterface;
import android.os.RemoteException;

public interface FeatureLayerDelegate extends IInterface {
    String getLayerId() throws RemoteException;

    void setStyleFactory(StyleFactoryDelegate styleFactory) throws RemoteException;

    void removeFeature(FeatureLayerItem feature) throws RemoteException;

    String getSourceId() throws RemoteException;

    void addFeature(FeatureLayerItem feature) throws RemoteException;

    boolean isEnabled() throws RemoteException;
}
