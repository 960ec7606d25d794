/*
 * Describes a point-of-interest provider and turns it into an Android Parcel and back again.
 * writeToParcel and createFromParcel must handle the same fields in the same order, because a
 * Parcel is a plain sequence of values with no field names. The annotation list and the optional
 * external URL are each preceded by an int header, which tells the reader how much data follows.
 */
package app.mapmodels

import android.os.Parcel
import android.os.Parcelable

data class PoiProvider(
    val id: Long,
    val type: ProviderType,
    val name: String,
    val nameShort: String,
    val iconUrl: String,
    val imageUrl: String,
    val mapAnnotations: List<MapAnnotation>,
    val externalUrl: ExternalUrl?
) :  Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        //Serialize the simple properties
        dest.writeLong(id)
        // Stored by constant name; createFromParcel rebuilds it with valueOf, which throws for a
        // name the enum lacks.
        dest.writeString(type.name)
        dest.writeString(name)
        dest.writeString(nameShort)
        dest.writeString(iconUrl)
        dest.writeString(imageUrl)

        //Serialize MapAnnotations
        dest.writeInt(mapAnnotations.size)
        // Each annotation writes itself inline, so the size written above tells the reader how
        // many to parse.
        mapAnnotations.forEach {
            it.writeToParcel(dest, flags)
        }

        //Serialize ExternalUrl
        val externalUrlNonNull = externalUrl
        // Writes 0 when absent, or 1 followed by the URL, matching the flag read back below.
        if (externalUrlNonNull == null) {
            dest.writeInt(0)
        }
        else {
            dest.writeInt(1)
            externalUrlNonNull.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR: Parcelable.Creator<PoiProvider> {
        override fun createFromParcel(parcel: Parcel): PoiProvider {
            val id = parcel.readLong()
            val type = ProviderType.valueOf(parcel.readString())
            val name = parcel.readString()
            val nameShort = parcel.readString()
            val iconUrl = parcel.readString()
            val imageUrl = parcel.readString()

            //Read MapAnnotations
            val mapAnnotationSize = parcel.readInt()
            val mapAnnotations = mutableListOf<MapAnnotation>()
            for (i in 0 until mapAnnotationSize) {
                mapAnnotations.add(MapAnnotation.CREATOR.createFromParcel(parcel))
            }

            //Read ExternalUrl
            val hasExternalUrl = parcel.readInt() != 0
            val externalUrl = if (hasExternalUrl) ExternalUrl.CREATOR.createFromParcel(parcel) else null

            return PoiProvider(
                id = id,
                type = type,
                name = name,
                nameShort = nameShort,
                iconUrl = iconUrl,
                imageUrl = imageUrl,
                mapAnnotations = mapAnnotations,
                externalUrl = externalUrl
            )
        }

        override fun newArray(size: Int): Array<PoiProvider?> { return arrayOfNulls(size) }
    }
}
