/*
 * Declares the binder calls for an overlay image placed on the map. It can be placed by a LatLng
 * position with width and height, or by LatLngBounds, and has bearing, transparency, z-index,
 * visibility and tappability. It also offers its id, removal and an equality check against another
 * delegate. Images travel as ObjectWrapper values. Every method throws RemoteException because the
 * call may go through GroundOverlayDelegateProxy to another process.
 */
package map.remote;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import wrapper.ObjectWrapper;

public interface GroundOverlayDelegate extends IInterface {
    void setDimensions(float width, float height) throws RemoteException;

    void setPosition(LatLng position) throws RemoteException;

    boolean isVisible() throws RemoteException;

    void setBearing(float bearing) throws RemoteException;

    void setBounds(LatLngBounds bounds) throws RemoteException;

    /**
     * Equality is decided by the implementation behind the delegate, not by Java equals on the
     * proxy objects.
     */
    boolean equalsDelegate(GroundOverlayDelegate delegate) throws RemoteException;

    void setVisible(boolean visible) throws RemoteException;

    float getWidth() throws RemoteException;

    float getHeight() throws RemoteException;

    void setZIndex(float zIndex) throws RemoteException;

    float getBearing() throws RemoteException;

    int getRenderPriority() throws RemoteException;

    void setTappable(boolean tappable) throws RemoteException;

    LatLng getPosition() throws RemoteException;

    void setTransparency(float transparency) throws RemoteException;

    LatLngBounds getBounds() throws RemoteException;

    void setHeight(float height) throws RemoteException;

    String getId() throws RemoteException;

    void remove() throws RemoteException;

    void setImage(ObjectWrapper image) throws RemoteException;

    void setImageDescriptor(ObjectWrapper imageDescriptor) throws RemoteException;

    boolean isTappable() throws RemoteException;

    float getZIndex() throws RemoteException;

    float getAnchorU() throws RemoteException;

    ObjectWrapper getImage() throws RemoteException;
}
