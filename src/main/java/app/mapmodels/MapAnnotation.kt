/*
 * Parcelable map annotation settings: radius, clickability, z-index and a POIAnnotationTemplate.
 * Fields are written and read in one fixed order, with the template appended last by its own
 * parcel code.
 */
package app.mapmodels

import android.os.Parcel
import android.os.Parcelable

data class MapAnnotation(
    val radius: Double,
    val clickable: Boolean,
    val zIndex: Int,
    val template: POIAnnotationTemplate
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(radius)
        // The Boolean is stored as an int, 1 for true, and read back as true for any non-zero
        // value.
        dest.writeInt(if (clickable) 1 else 0)
        dest.writeInt(zIndex)
        template.writeToParcel(dest, flags)
    }
    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<MapAnnotation> {
            override fun createFromParcel(parcel: Parcel) = MapAnnotation(parcel.readDouble(), parcel.readInt() != 0,
                    parcel.readInt(), POIAnnotationTemplate.CREATOR.createFromParcel(parcel))
            override fun newArray(size: Int) = arrayOfNulls<MapAnnotation?>(size)
        }
    }
}
