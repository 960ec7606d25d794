/*
 * A Parcelable pair of an optional image URL and an int fallback. Parceling writes url and then
 * fallback, and createFromParcel reads them back in that same order.
 */
package affiliate.image

import android.os.Parcel
import android.os.Parcelable

data class ImageResource(val url: String?, val fallback: Int) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(url)
            writeInt(fallback)
        }
    }

    class ImageResourceCreator : Parcelable.Creator<ImageResource> {
        override fun createFromParcel(parcel: Parcel) = ImageResource(parcel.readString(), parcel.readInt())

        override fun newArray(size: Int) = arrayOfNulls<ImageResource>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ImageResource> = ImageResourceCreator()
    }
}
