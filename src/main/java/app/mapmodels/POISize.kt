/*
 * Holds a width and height and parcels them as two doubles, width first. createFromParcel must
 * read them in that same order, or the two values swap.
 */
package app.mapmodels

import android.os.Parcel
import android.os.Parcelable

data class PoiSize(val width: Double, val height: Double) :  Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(width)
        dest.writeDouble(height)
    }

    companion object CREATOR: Parcelable.Creator<PoiSize> {
        override fun createFromParcel(parcel: Parcel): PoiSize {
            val width = parcel.readDouble()
            val height = parcel.readDouble()

            return PoiSize(
                width = width,
                height = height
            )
        }

        override fun newArray(size: Int): Array<PoiSize?> { return arrayOfNulls(size) }
    }
}
