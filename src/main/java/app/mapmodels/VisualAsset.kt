/*
 * Describes an image by URL with an optional placeholder color and a PoiSize. It parcels them in
 * the order url, color flag, color, size.
 */
package app.mapmodels

import android.os.Parcel
import android.os.Parcelable
import com.velrilia.app.base.utils.HexColor

data class VisualAsset(
        val url: String,
        @HexColor val placeHolderColor: Int?,
        val size: PoiSize
) :  Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        // A presence flag precedes the optional color
        if (placeHolderColor == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(placeHolderColor)
        }
        // The size is written last, inline, and PoiSize.CREATOR reads it back from that position.
        size.writeToParcel(dest, flags)
    }

    companion object CREATOR: Parcelable.Creator<VisualAsset> {
        override fun createFromParcel(parcel: Parcel): VisualAsset {
            val url = parcel.readString()
            // A nonzero flag means a color int follows. With a flag of 0, no second int is read,
            // so the size starts right after the flag.
            val placeHolder = if (parcel.readInt() != 0) parcel.readInt() else null
            val size = PoiSize.CREATOR.createFromParcel(parcel)

            return VisualAsset(
                    url = url,
                    placeHolderColor = placeHolder,
                    size = size
            )
        }

        override fun newArray(size: Int): Array<VisualAsset?> { return arrayOfNulls(size) }
    }
}
