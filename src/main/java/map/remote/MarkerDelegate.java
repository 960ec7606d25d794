/*
 * Declares every remote call on a single map marker: position, icon, text, anchors, rotation,
 * z-index, alpha, dragging and the info window. Values that are not plain data, such as the icon,
 * the tag and the info window adapter, cross as ObjectWrapper binders. Each call can throw
 * RemoteException when the transaction fails.
 */
package map.remote;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import wrapper.ObjectWrapper;

public interface MarkerDelegate extends IInterface {

    ObjectWrapper getIcon() throws RemoteException;

    void setIcon(ObjectWrapper bitmapDescriptor) throws RemoteException;

    boolean isVisible() throws RemoteException;

    float getAlpha() throws RemoteException;

    void setAlpha(float alpha) throws RemoteException;

    void setFlat(boolean flat) throws RemoteException;

    void setTitle(String title) throws RemoteException;

    void setRotation(float rotation) throws RemoteException;

    /**
     * Takes u then v, and MarkerProxy writes them in that order; setAnchor below follows the same
     * order.
     */
    void setInfoWindowAnchor(float u, float v) throws RemoteException;

    void showInfoWindow() throws RemoteException;

    void setTagObject(ObjectWrapper objectWrapper) throws RemoteException;

    int getMarkerIndex() throws RemoteException;

    void setDraggable(boolean draggable) throws RemoteException;

    boolean isInfoWindowEnabled() throws RemoteException;

    void setPosition(LatLng latLng) throws RemoteException;

    void setInfoWindowEnabled(boolean enabled) throws RemoteException;

    void setSnippet(String snippet) throws RemoteException;

    /**
     * Compared on the remote side, so two distinct proxy objects for the same remote marker can
     * still be reported equal. BinderProxy does not override equals, so plain equals on two such
     * proxies compares only references.
     */
    boolean equalsMarker(MarkerDelegate marker) throws RemoteException;

    void hideInfoWindow() throws RemoteException;

    String getId() throws RemoteException;

    String getTitle() throws RemoteException;

    String getSnippet() throws RemoteException;

    void remove() throws RemoteException;

    float getZIndex() throws RemoteException;

    void setZIndex(float zIndex) throws RemoteException;

    void setAnchor(float u, float v) throws RemoteException;

    ObjectWrapper getTagObject() throws RemoteException;

    void setInfoWindowAdapter(ObjectWrapper objectWrapper) throws RemoteException;

    boolean isDraggable() throws RemoteException;

    boolean isInfoWindowShown() throws RemoteException;

    float getRotation() throws RemoteException;

    LatLng getPosition() throws RemoteException;
}
