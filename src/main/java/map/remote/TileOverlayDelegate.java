package map.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Tile overlay contract. TileOverlayDelegateProxy implements it for remote objects, and every call
 * may throw RemoteException.
 */
public interface TileOverlayDelegate extends IInterface {

    void setFadeIn(boolean z) throws RemoteException;

    void setTransparency(float f) throws RemoteException;

    boolean equalsDelegate(TileOverlayDelegate tileOverlayDelegate) throws RemoteException;

    void clearTileCache() throws RemoteException;

    boolean isVisible() throws RemoteException;

    int getCacheSize() throws RemoteException;

    String getId() throws RemoteException;

    void remove() throws RemoteException;

    boolean isFadeIn() throws RemoteException;

    void setVisible(boolean z) throws RemoteException;

    void setZIndex(float f) throws RemoteException;

    float getZIndex() throws RemoteException;

    float getTransparency() throws RemoteException;
}
