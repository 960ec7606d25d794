/*
 * Parcelable point of interest with id, provider, coordinate, optional orientation, overlay and
 * template. writeToParcel and CREATOR walk the fields in the same order; the coordinate goes
 * through LatLngParcelizer and nested types through their own parcel code.
 */
package app.mapmodels

import android.os.Parcel
import android.os.Parcelable
import app.model.Coordinate
import maps.parcel.LatLngParcelizer

data class Poi(
    val id: String,
    val provider: PoiProvider,
    val coordinate: Coordinate,
    val orientation: Int?,
    val overlay: String?,
    val template: POIAnnotationTemplate?
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        provider.writeToParcel(dest, flags)
        with(LatLngParcelizer) { coordinate.writeToParcel(dest, flags) }
        // A nullable Int is encoded behind a presence flag: orientation 90 writes 1 then 90, while
        // null writes only 0.
        orientation.apply {
            if (this == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(this)
            }
        }
        dest.writeString(overlay)
        // The template uses the same flag scheme, so the reader checks the flag before calling
        // POIAnnotationTemplate.CREATOR.
        template.apply {
            if (this == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                this.writeToParcel(dest, flags)
            }
        }
    }
    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<Poi> {
            override fun createFromParcel(parcel: Parcel) = Poi(
                    parcel.readString()!!,
                    PoiProvider.CREATOR.createFromParcel(parcel),
                    LatLngParcelizer.readFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else POIAnnotationTemplate.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<Poi?>(size)
        }
    }
}
