/*
 * Declares the remote calls that make bitmap descriptors, each returned as an ObjectWrapper handle
 * instead of a local object. Every call can throw RemoteException; callers get an implementation
 * from BitmapDescriptorFactoryStub.asInterface.
 */
package map.remote;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.PinConfig;

import wrapper.ObjectWrapper;

public interface BitmapDescriptorFactoryDelegate extends IInterface {

    ObjectWrapper defaultMarker() throws RemoteException;

    ObjectWrapper defaultMarkerWithHue(float hue) throws RemoteException;

    ObjectWrapper fromPinConfig(PinConfig pinConfig) throws RemoteException;

    ObjectWrapper fromAssetName(String fileName) throws RemoteException;

    ObjectWrapper fromBitmap(Bitmap bitmap) throws RemoteException;

    ObjectWrapper fromFile(String path) throws RemoteException;

    ObjectWrapper fromPath(String path) throws RemoteException;

    ObjectWrapper fromResource(int resId) throws RemoteException;
}
