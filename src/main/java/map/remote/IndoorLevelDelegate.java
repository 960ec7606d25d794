/*
 * Declares the remote calls on one indoor level. sameLevelAs compares it with another level's
 * delegate, and every call can throw RemoteException.
 */
package map.remote;

import android.os.IInterface;
import android.os.RemoteException;

public interface IndoorLevelDelegate extends IInterface {

    String getName() throws RemoteException;

    String getDisplayName() throws RemoteException;

    void activate() throws RemoteException;

    boolean sameLevelAs(IndoorLevelDelegate indoorLevel) throws RemoteException;

    int getLevelIndex() throws RemoteException;
}
