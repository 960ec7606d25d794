/*
 * Client proxy for one remote marker. Each MarkerDelegate call becomes one synchronous binder
 * transaction whose code must match the serving side's dispatch, and the codes do not follow
 * declaration order. Setters write their arguments after the descriptor token and send them with
 * transactVoid. Getters send an empty request with transactForReply, read exactly one value and
 * recycle the reply. Icons, tags and adapters travel as ObjectWrapper binders, and the position as
 * a LatLng Parcelable.
 */
package map.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import wrapper.ObjectWrapper;

public final class MarkerProxy extends BinderProxy implements MarkerDelegate {
    public MarkerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.model.internal.IMarkerDelegate");
    }

    @Override
    public final ObjectWrapper getIcon() throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // Code 34. The reply's binder is turned into an ObjectWrapper before the reply is
        // recycled, since a recycled Parcel may be reused by a later obtain.
        Parcel transactForReply = transactForReply(34, obtainParcel);
        ObjectWrapper wrapper = ObjectWrapper.ObjectWrapperStub.asInterface(transactForReply.readStrongBinder());
        transactForReply.recycle();
        return wrapper;
    }

    @Override
    public final boolean isVisible() throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // Code 15; the boolean is decoded by ParcelUtils.readBoolean.
        Parcel transactForReply = transactForReply(15, obtainParcel);
        boolean result = ParcelUtils.readBoolean(transactForReply);
        transactForReply.recycle();
        return result;
    }

    @Override
    public final float getAlpha() throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // Code 26 reads alpha, which setAlpha writes with code 27.
        Parcel transactForReply = transactForReply(26, obtainParcel);
        float readFloat = transactForReply.readFloat();
        transactForReply.recycle();
        return readFloat;
    }

    @Override
    public final void setAlpha(float alpha) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // The float is sent unchanged, with no range check on this side.
        obtainParcel.writeFloat(alpha);
        transactVoid(27, obtainParcel);
    }

    @Override
    public final void setFlat(boolean flat) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        ClassLoader classLoader = ParcelUtils.classLoader;
        // Booleans are written as an int, 1 for true and 0 for false, so the serving side must
        // read an int; code 14 sets flatness.
        obtainParcel.writeInt(flat ? 1 : 0);
        transactVoid(14, obtainParcel);
    }

    @Override
    public final void setTitle(String title) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // Code 5; writeString also accepts null, which reaches the remote side as a null string.
        obtainParcel.writeString(title);
        transactVoid(5, obtainParcel);
    }

    @Override
    public final void setRotation(float rotation) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // Code 22; the rotation is sent as given, with no normalisation here.
        obtainParcel.writeFloat(rotation);
        transactVoid(22, obtainParcel);
    }

    @Override
    public final void setInfoWindowAnchor(float u, float v) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // u is written before v, and code 19 targets the info window anchor, separate from
        // setAnchor's code 24.
        obtainParcel.writeFloat(u);
        obtainParcel.writeFloat(v);
        transactVoid(19, obtainParcel);
    }

    @Override
    public final void showInfoWindow() throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // Code 1 with no arguments; the request holds only the descriptor token.
        transactVoid(1, obtainParcel);
    }

    @Override
    public final void setTagObject(ObjectWrapper wrapper) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // The tag crosses as a binder through ParcelUtils.writeInterface; code 33 sets it and
        // getTagObject reads with code 30.
        ParcelUtils.writeInterface(obtainParcel, wrapper);
        transactVoid(33, obtainParcel);
    }

    @Override
    public final int getMarkerIndex() throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // Code 17 answers with a single int.
        Parcel transactForReply = transactForReply(17, obtainParcel);
        int readInt = transactForReply.readInt();
        transactForReply.recycle();
        return readInt;
    }

    @Override
    public final void setDraggable(boolean draggable) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        ClassLoader classLoader = ParcelUtils.classLoader;
        // Same 1/0 int encoding; code 9 sets draggability, and isDraggable queries it with code
        // 10.
        obtainParcel.writeInt(draggable ? 1 : 0);
        transactVoid(9, obtainParcel);
    }

    @Override
    public final boolean isInfoWindowEnabled() throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // Code 21 queries the flag that setInfoWindowEnabled sets with code 20.
        Parcel transactForReply = transactForReply(21, obtainParcel);
        boolean result = ParcelUtils.readBoolean(transactForReply);
        transactForReply.recycle();
        return result;
    }

    @Override
    public final void setPosition(LatLng latlng) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // Code 3 sends the position as a Parcelable via ParcelUtils.writeParcelable; getPosition
        // reads it back with code 4.
        ParcelUtils.writeParcelable(obtainParcel, latlng);
        transactVoid(3, obtainParcel);
    }

    @Override
    public final void setInfoWindowEnabled(boolean enabled) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        ClassLoader classLoader = ParcelUtils.classLoader;
        // Int 1/0 encoding again, sent with code 20.
        obtainParcel.writeInt(enabled ? 1 : 0);
        transactVoid(20, obtainParcel);
    }

    @Override
    public final void setSnippet(String snippet) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // Code 7 sets the snippet; getSnippet reads with code 6.
        obtainParcel.writeString(snippet);
        transactVoid(7, obtainParcel);
    }

    @Override
    public final boolean equalsMarker(MarkerDelegate other) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // The other marker is written as a binder so the remote side compares them; code 16
        // returns the boolean.
        ParcelUtils.writeInterface(obtainParcel, other);
        Parcel transactForReply = transactForReply(16, obtainParcel);
        boolean result = ParcelUtils.readBoolean(transactForReply);
        transactForReply.recycle();
        return result;
    }

    @Override
    public final void setIcon(ObjectWrapper wrapper) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // The icon wrapper is sent as a binder with code 18, while getIcon reads with code 34.
        ParcelUtils.writeInterface(obtainParcel, wrapper);
        transactVoid(18, obtainParcel);
    }

    @Override
    public final void hideInfoWindow() throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // Code 12 with no arguments, the counterpart of showInfoWindow's code 1.
        transactVoid(12, obtainParcel);
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // Code 2 answers with the marker id as a string.
        Parcel transactForReply = transactForReply(2, obtainParcel);
        String readString = transactForReply.readString();
        transactForReply.recycle();
        return readString;
    }

    @Override
    public final String getTitle() throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // Code 8 reads the title that setTitle sends with code 5.
        Parcel transactForReply = transactForReply(8, obtainParcel);
        String readString = transactForReply.readString();
        transactForReply.recycle();
        return readString;
    }

    @Override
    public final String getSnippet() throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        Parcel transactForReply = transactForReply(6, obtainParcel);
        String readString = transactForReply.readString();
        transactForReply.recycle();
        return readString;
    }

    @Override
    public final void remove() throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // Code 11 with no arguments; transactVoid rethrows any exception the remote side reports.
        transactVoid(11, obtainParcel);
    }

    @Override
    public final float getZIndex() throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // Code 23 reads the z-index, which setZIndex writes with code 25.
        Parcel transactForReply = transactForReply(23, obtainParcel);
        float readFloat = transactForReply.readFloat();
        transactForReply.recycle();
        return readFloat;
    }

    @Override
    public final void setZIndex(float zIndex) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeFloat(zIndex);
        transactVoid(25, obtainParcel);
    }

    @Override
    public final void setAnchor(float u, float v) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // Same u-then-v order as setInfoWindowAnchor, sent with code 24.
        obtainParcel.writeFloat(u);
        obtainParcel.writeFloat(v);
        transactVoid(24, obtainParcel);
    }

    @Override
    public final ObjectWrapper getTagObject() throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // Code 30; the binder is read into an ObjectWrapper before the reply is recycled.
        Parcel transactForReply = transactForReply(30, obtainParcel);
        ObjectWrapper wrapper = ObjectWrapper.ObjectWrapperStub.asInterface(transactForReply.readStrongBinder());
        transactForReply.recycle();
        return wrapper;
    }

    @Override
    public final void setInfoWindowAdapter(ObjectWrapper wrapper) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // Code 29 sends the adapter wrapper as a binder.
        ParcelUtils.writeInterface(obtainParcel, wrapper);
        transactVoid(29, obtainParcel);
    }

    @Override
    public final boolean isDraggable() throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        Parcel transactForReply = transactForReply(10, obtainParcel);
        boolean result = ParcelUtils.readBoolean(transactForReply);
        transactForReply.recycle();
        return result;
    }

    @Override
    public final boolean isInfoWindowShown() throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // Code 13 reports whether the window is shown now, distinct from the enabled flag read
        // with code 21.
        Parcel transactForReply = transactForReply(13, obtainParcel);
        boolean result = ParcelUtils.readBoolean(transactForReply);
        transactForReply.recycle();
        return result;
    }

    @Override
    public final float getRotation() throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // Code 28 reads the rotation that setRotation sends with code 22.
        Parcel transactForReply = transactForReply(28, obtainParcel);
        float readFloat = transactForReply.readFloat();
        transactForReply.recycle();
        return readFloat;
    }

    @Override
    public final LatLng getPosition() throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        Parcel transactForReply = transactForReply(4, obtainParcel);
        // Code 4; ParcelUtils.readParcelable with LatLng.CREATOR rebuilds the position before the
        // reply is recycled.
        LatLng latLng = (LatLng) ParcelUtils.readParcelable(transactForReply, LatLng.CREATOR);
        transactForReply.recycle();
        return latLng;
    }


}
