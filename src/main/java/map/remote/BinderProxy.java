/*
 * Base for client-side binder proxies. obtainParcel starts a request stamped with the interface
 * descriptor, and transactVoid or transactForReply send it synchronously with flags 0. Both use
 * readException to rethrow any exception the remote side wrote into the reply. Both transact
 * methods recycle the request, so callers must not touch it afterwards.
 */
package map.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderProxy implements IInterface {
  public final IBinder binder;
  public final String descriptor;

  public BinderProxy(IBinder binder, String descriptor) {
    this.binder = binder;
    this.descriptor = descriptor;
  }

  public final void transactVoid(int method, Parcel request) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      binder.transact(method, request, reply, 0);
      reply.readException();
    } finally {
      request.recycle();
      reply.recycle();
    }
  }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

  /**
   * The reply is handed to the caller, who must read it and then recycle it. On failure it is
   * recycled here before the exception propagates, so nothing leaks.
   */
  public final Parcel transactForReply(int method, Parcel request) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      binder.transact(method, request, reply, 0);
      reply.readException();
    } catch (RuntimeException | RemoteException e) {
      reply.recycle();
      throw e;
    } finally {
      request.recycle();
    }
    return reply;
  }

  public final Parcel obtainParcel() {
    Parcel obtain = Parcel.obtain();
    obtain.writeInterfaceToken(descriptor);
    return obtain;
  }
}
