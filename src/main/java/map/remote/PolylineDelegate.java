/*
 * Declares the binder calls for a remote shape drawn from a list of points. It covers geometry
 * (points, holes, geodesic) and appearance (stroke and fill colors, stroke width, pattern,
 * setStartCap and setCap caps, joint type, z-index and visibility). It also covers clickability,
 * an ObjectWrapper tag, an id, equality and removal. Lists are untyped List values, so the element
 * types are fixed by the implementation, not by this interface. Every method throws
 * RemoteException since the call may run in another process.
 */
package map.remote;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Cap;

import java.util.List;

import wrapper.ObjectWrapper;

public interface PolylineDelegate extends IInterface {
    void setPoints(List points) throws RemoteException;

    void setStartCap(Cap cap) throws RemoteException;

    List getHoles() throws RemoteException;

    /**
     * Equality is decided by the implementation behind the delegate, not by Java equals.
     */
    boolean equalsDelegate(PolylineDelegate polylineDelegate) throws RemoteException;

    List getPattern() throws RemoteException;

    int getStrokeColor() throws RemoteException;

    float getZIndex() throws RemoteException;

    boolean isGeodesic() throws RemoteException;

    void setTag(ObjectWrapper objectWrapper) throws RemoteException;

    int getFillColor() throws RemoteException;

    float getStrokeWidth() throws RemoteException;

    Cap getCap() throws RemoteException;

    void setFillColor(int fillColor) throws RemoteException;

    void setClickable(boolean clickable) throws RemoteException;

    void setStrokeWidth(float strokeWidth) throws RemoteException;

    void setGeodesic(boolean geodesic) throws RemoteException;

    Cap getStartCap() throws RemoteException;

    List getPoints() throws RemoteException;

    void setCap(Cap cap) throws RemoteException;

    void setStrokeColor(int strokeColor) throws RemoteException;

    void setZIndex(float zIndex) throws RemoteException;

    void setPattern(List pattern) throws RemoteException;

    ObjectWrapper getTag() throws RemoteException;

    /**
     * The joint type is exchanged as an int; only a getter is declared for it here.
     */
    int getJointType() throws RemoteException;

    void remove() throws RemoteException;

    void setVisible(boolean visible) throws RemoteException;

    boolean isVisible() throws RemoteException;

    void setHoles(List holes) throws RemoteException;

    boolean isClickable() throws RemoteException;

    String getId() throws RemoteException;
}
