/*
 * Declares the binder calls for a remote tile overlay. It has getters and setters for fade-in,
 * transparency, visibility and z-index, plus cache size and clearing, an id, removal and equality
 * with another overlay delegate. Every method throws RemoteException because the call may cross
 * processes.
 */
package map.remote;

import android.os.IInterface;
import android.os.RemoteException;

public interface TileOverlayDelegate extends IInterface {

    void setFadeIn(boolean fadeIn) throws RemoteException;

    void setTransparency(float transparency) throws RemoteException;

    boolean equalsDelegate(TileOverlayDelegate tileOverlayDelegate) throws RemoteException;

    void clearTileCache() throws RemoteException;

    boolean isVisible() throws RemoteException;

    int getCacheSize() throws RemoteException;

    String getId() throws RemoteException;

    void remove() throws RemoteException;

    boolean isFadeIn() throws RemoteException;

    void setVisible(boolean visible) throws RemoteException;

    void setZIndex(float zIndex) throws RemoteException;

    float getZIndex() throws RemoteException;

    float getTransparency() throws RemoteException;
}
