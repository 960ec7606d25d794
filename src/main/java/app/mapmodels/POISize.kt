package app.mapmodels

import android.os.Parcel
import android.os.Parcelable

data class POISize(val width: Double, val height: Double) :  Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Width is written before height. Both are doubles, so a swapped read order would not fail, it
     * would silently transpose them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(width)
        dest.writeDouble(height)
    }

    companion object CREATOR: Parcelable.Creator<POISize> {
        override fun createFromParcel(parcel: Parcel): POISize {
            val width = parcel.readDouble()
            val height = parcel.readDouble()

            return POISize(
                width = width,
                height = height
            )
        }

        override fun newArray(size: Int): Array<POISize?> { return arrayOfNulls(size) }
    }
}
