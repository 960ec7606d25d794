/*
 * Defines a value key made of an icon source, a size, a zoom level and an optional overlay.
 * Equality comes from the data class, and hand-written Parcelable support lets the key be written
 * to a Parcel and rebuilt from it.
 */
package app.transit

import android.os.Parcel
import android.os.Parcelable
import app.map2.MapIconSource

data class BitmapDescriptorCacheKey(
    val iconSource: MapIconSource,
    val size: Int,
    val zoomLevel: Float,
    val overlay: String? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BitmapDescriptorCacheKey> {
            // Reads the fields back in the exact order writeToParcel writes them. The !! makes a
            // null icon source throw instead of building a key.
            override fun createFromParcel(parcel: Parcel): BitmapDescriptorCacheKey {
                return BitmapDescriptorCacheKey(
                    parcel.readParcelable(BitmapDescriptorCacheKey::class.java.classLoader)!!,
                    parcel.readInt(),
                    parcel.readFloat(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<BitmapDescriptorCacheKey?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order (parcelable, int, float, nullable string) must stay in step with
     * createFromParcel, or every later field is misread.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(iconSource, flags)
        dest.writeInt(size)
        dest.writeFloat(zoomLevel)
        dest.writeString(overlay)
    }
}
