/*
 * Latitude/longitude pair made Parcelable by hand. writeToParcel writes lat then lng, and
 * createFromParcel reads them back in that same order, so the two must change together.
 */
package app.journey.display

import android.os.Parcel
import android.os.Parcelable

data class Coordinate(
    val lat: Double,
    val lng: Double,
) : Parcelable {
    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.writeDouble(lat)
        dest.writeDouble(lng)
    }

    companion object CREATOR : Parcelable.Creator<Coordinate> {
        override fun createFromParcel(parcel: Parcel): Coordinate {
            return Coordinate(
                parcel.readDouble(),
                parcel.readDouble(),
            )
        }

        override fun newArray(size: Int): Array<Coordinate?> = arrayOfNulls(size)

        val ZERO = Coordinate(0.0, 0.0)
    }
}
