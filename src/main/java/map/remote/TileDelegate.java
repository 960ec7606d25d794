/*
 * Declares remote queries on a tile: width, height, its items as a raw List, emptiness, count, and
 * comparison with another tile delegate. Each can throw RemoteException.
 */
package map.remote;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface TileDelegate extends IInterface {
    int getWidth() throws RemoteException;

    int getHeight() throws RemoteException;

    List getItems() throws RemoteException;

    boolean isEmpty() throws RemoteException;

    int getCount() throws RemoteException;

    boolean isSameTile(TileDelegate other) throws RemoteException;
}
