/*
 * Holds a selected stop's id and coordinates, compared by value and passed between Android
 * components through a Parcel. writeToParcel writes the id, then lat, then lng, and CREATOR reads
 * them back in that same order, so the two must change together.
 */
package app.journey.display

import android.os.Parcel
import android.os.Parcelable
import app.transit5.Stop.UniqueStopId

class StopSelection(
    val stopId: UniqueStopId,
    val lat: Double,
    val lng: Double,
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StopSelection) return false

        if (stopId != other.stopId) return false
        // Compared like Double.compare, so NaN equals NaN and 0.0 differs from -0.0
        if (lat.compareTo(other.lat) != 0) return false
        if (lng.compareTo(other.lng) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = stopId.hashCode()
        // Double.hashCode works on the value's bits just as compareTo does, so values equal under
        // equals above also hash alike, NaN and signed zeros included.
        result = 31 * result + lat.hashCode()
        result = 31 * result + lng.hashCode()
        return result
    }

    override fun toString(): String {
        return "StopSelection(stopId=$stopId, lat=$lat, lng=$lng)"
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(stopId, flags)
        dest.writeDouble(lat)
        dest.writeDouble(lng)
    }

    companion object CREATOR : Parcelable.Creator<StopSelection> {
        override fun createFromParcel(parcel: Parcel): StopSelection {
            // The !! throws if the parcel held a null id, and this class's class loader is the one
            // used to find the UniqueStopId type being read.
            return StopSelection(
                parcel.readParcelable<UniqueStopId>(StopSelection::class.java.classLoader)!!,
                parcel.readDouble(),
                parcel.readDouble(),
            )
        }

        override fun newArray(size: Int): Array<StopSelection?> {
            return arrayOfNulls(size)
        }
    }
}
