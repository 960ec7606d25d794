/*
 * Stores a Coordinate in a Parcel as two doubles, latitude first.
 */
package maps.parcel

import android.os.Parcel
import app.model.Coordinate

object LatLngParcelizer {
    fun readFromParcel(parcel: Parcel) = parcel.run {
        // Must read in writeToParcel's write order.
        val latitude = readDouble()
        val longitude = readDouble()

        Coordinate(latitude, longitude)
    }

    fun Coordinate.writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeDouble(latitude)
        writeDouble(longitude)
    }
}
