/*
 * Declares two remote boolean queries about map support.
 */
package map.remote;

import android.os.IInterface;
import android.os.RemoteException;

public interface MapCapabilitiesDelegate extends IInterface {

    boolean isIndoorSupported() throws RemoteException;

    boolean isBuildingSupported() throws RemoteException;
}
