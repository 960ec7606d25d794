/*
 * Client-side proxy that turns each GroundOverlayDelegate call into one binder transaction on the
 * remote object. Setters, and remove, fill the parcel from obtainParcel with their arguments in a
 * fixed order and send it through transactVoid. Getters send a request with no arguments through
 * transactForReply, read one value from the reply and then recycle it. Each method has its own
 * transaction code, and that code must match the one the remote implementation dispatches on. The
 * class keeps no fields of its own, so every getter asks the remote side afresh.
 */
package map.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import wrapper.ObjectWrapper;

public final class GroundOverlayDelegateProxy extends BinderProxy implements GroundOverlayDelegate {
    public GroundOverlayDelegateProxy(IBinder remote) {
        // The descriptor names the remote interface and has to equal the one used by
        // GroundOverlayDelegateStub for the two sides to talk.
        super(remote, "com.google.android.gms.maps.model.internal.IGroundOverlayDelegate");
    }

    @Override
    public final void setDimensions(float width, float height) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        // Width is written before height; the remote side reads them in that order, so swapping
        // these writes would swap the two dimensions.
        obtainAndWriteInterfaceToken.writeFloat(width);
        obtainAndWriteInterfaceToken.writeFloat(height);
        transactVoid(6, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void setPosition(LatLng latLng) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        ParcelUtils.writeParcelable(obtainAndWriteInterfaceToken, latLng);
        // Code 3 sets the position, while the matching getter, getPosition, uses code 4; setter
        // and getter codes are never shared.
        transactVoid(3, obtainAndWriteInterfaceToken);
    }

    @Override
    public final boolean isVisible() throws RemoteException {
        // No arguments are needed, so the obtained parcel is sent unchanged.
        Parcel transactForReply = transactForReply(23, obtainParcel());
        boolean readBoolean = ParcelUtils.readBoolean(transactForReply);
        // Recycling returns the reply parcel to Android's pool, so it must come after the value
        // has been read.
        transactForReply.recycle();
        return readBoolean;
    }

    @Override
    public final void setBearing(float bearing) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        obtainAndWriteInterfaceToken.writeFloat(bearing);
        transactVoid(11, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void setBounds(LatLngBounds latLngBounds) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        ParcelUtils.writeParcelable(obtainAndWriteInterfaceToken, latLngBounds);
        transactVoid(9, obtainAndWriteInterfaceToken);
    }

    @Override
    public final boolean equalsDelegate(GroundOverlayDelegate groundOverlayDelegate) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        // The other delegate is written as an interface so the remote side compares the underlying
        // objects; code 19 answers with a boolean.
        ParcelUtils.writeInterface(obtainAndWriteInterfaceToken, groundOverlayDelegate);
        Parcel transactForReply = transactForReply(19, obtainAndWriteInterfaceToken);
        boolean readBoolean = ParcelUtils.readBoolean(transactForReply);
        transactForReply.recycle();
        return readBoolean;
    }

    @Override
    public final void setVisible(boolean visible) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        ClassLoader classLoader = ParcelUtils.classLoader;
        // Booleans travel as an int: true is written as 1 and false as 0.
        obtainAndWriteInterfaceToken.writeInt(visible ? 1 : 0);
        transactVoid(22, obtainAndWriteInterfaceToken);
    }

    @Override
    public final float getWidth() throws RemoteException {
        // Code 14 answers with a float, as do codes 18, 7, 12 and 8 in the other float getters.
        Parcel transactForReply = transactForReply(14, obtainParcel());
        float readFloat = transactForReply.readFloat();
        transactForReply.recycle();
        return readFloat;
    }

    @Override
    public final float getHeight() throws RemoteException {
        Parcel transactForReply = transactForReply(18, obtainParcel());
        float readFloat = transactForReply.readFloat();
        transactForReply.recycle();
        return readFloat;
    }

    @Override
    public final void setZIndex(float zIndex) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        obtainAndWriteInterfaceToken.writeFloat(zIndex);
        transactVoid(17, obtainAndWriteInterfaceToken);
    }

    @Override
    public final float getBearing() throws RemoteException {
        Parcel transactForReply = transactForReply(7, obtainParcel());
        float readFloat = transactForReply.readFloat();
        transactForReply.recycle();
        return readFloat;
    }

    @Override
    public final int getRenderPriority() throws RemoteException {
        // Unlike the float getters, code 20 answers with an int.
        Parcel transactForReply = transactForReply(20, obtainParcel());
        int readInt = transactForReply.readInt();
        transactForReply.recycle();
        return readInt;
    }

    @Override
    public final void setTappable(boolean tappable) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        ClassLoader classLoader = ParcelUtils.classLoader;
        // Same int encoding as setVisible: tappable true goes out as 1.
        obtainAndWriteInterfaceToken.writeInt(tappable ? 1 : 0);
        transactVoid(15, obtainAndWriteInterfaceToken);
    }

    @Override
    public final LatLng getPosition() throws RemoteException {
        Parcel transactForReply = transactForReply(4, obtainParcel());
        // LatLng.CREATOR tells the helper how to rebuild the position from the reply.
        LatLng latLng = (LatLng) ParcelUtils.readParcelable(transactForReply, LatLng.CREATOR);
        transactForReply.recycle();
        return latLng;
    }

    @Override
    public final void setTransparency(float transparency) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        obtainAndWriteInterfaceToken.writeFloat(transparency);
        transactVoid(13, obtainAndWriteInterfaceToken);
    }

    @Override
    public final LatLngBounds getBounds() throws RemoteException {
        Parcel transactForReply = transactForReply(10, obtainParcel());
        // Reads back the bounds sent by setBounds under code 9, here through code 10 and
        // LatLngBounds.CREATOR.
        LatLngBounds latLngBounds = (LatLngBounds) ParcelUtils.readParcelable(transactForReply, LatLngBounds.CREATOR);
        transactForReply.recycle();
        return latLngBounds;
    }

    @Override
    public final void setHeight(float height) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        // This sends only the height, under code 5; setDimensions sends both values under code 6.
        obtainAndWriteInterfaceToken.writeFloat(height);
        transactVoid(5, obtainAndWriteInterfaceToken);
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel transactForReply = transactForReply(2, obtainParcel());
        // Parcel.readString gives null if the remote side wrote a null string.
        String readString = transactForReply.readString();
        transactForReply.recycle();
        return readString;
    }

    @Override
    public final void remove() throws RemoteException {
        // Carries no arguments; the remote side acts on code 1 alone.
        transactVoid(1, obtainParcel());
    }

    @Override
    public final void setImage(ObjectWrapper objectWrapper) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        // setImage and setImageDescriptor both send an ObjectWrapper, but under codes 21 and 24,
        // so the remote side treats them as separate operations.
        ParcelUtils.writeInterface(obtainAndWriteInterfaceToken, objectWrapper);
        transactVoid(21, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void setImageDescriptor(ObjectWrapper objectWrapper) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        ParcelUtils.writeInterface(obtainAndWriteInterfaceToken, objectWrapper);
        transactVoid(24, obtainAndWriteInterfaceToken);
    }

    @Override
    public final boolean isTappable() throws RemoteException {
        Parcel transactForReply = transactForReply(16, obtainParcel());
        boolean readBoolean = ParcelUtils.readBoolean(transactForReply);
        transactForReply.recycle();
        return readBoolean;
    }

    @Override
    public final float getZIndex() throws RemoteException {
        Parcel transactForReply = transactForReply(12, obtainParcel());
        float readFloat = transactForReply.readFloat();
        transactForReply.recycle();
        return readFloat;
    }

    @Override
    public final float getAnchorU() throws RemoteException {
        Parcel transactForReply = transactForReply(8, obtainParcel());
        float readFloat = transactForReply.readFloat();
        transactForReply.recycle();
        return readFloat;
    }

    @Override
    public final ObjectWrapper getImage() throws RemoteException {
        Parcel transactForReply = transactForReply(25, obtainParcel());
        // The image comes back as a strong binder and is turned into an ObjectWrapper again,
        // mirroring how setImage and setImageDescriptor send one.
        ObjectWrapper asInterface = ObjectWrapper.Stub.asInterface(transactForReply.readStrongBinder());
        transactForReply.recycle();
        return asInterface;
    }
}
