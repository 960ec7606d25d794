/*
 * Parcelable annotation look: an icon VisualAsset and a text colour packed as an Int marked
 * @HexColor. The icon is written first by its own parcel code, then the colour int, and CREATOR
 * reads them back in that same order.
 */
package app.mapmodels

import android.os.Parcel
import android.os.Parcelable
import com.velrilia.app.base.utils.HexColor

data class POIAnnotationTemplateInfo(
    val icon: VisualAsset,
    @HexColor
    val textColor: Int
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        icon.writeToParcel(dest, flags)
        dest.writeInt(textColor)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<POIAnnotationTemplateInfo> {
            override fun createFromParcel(parcel: Parcel) = POIAnnotationTemplateInfo(
                    VisualAsset.CREATOR.createFromParcel(parcel),
                    parcel.readInt()
            )
            override fun newArray(size: Int) = arrayOfNulls<POIAnnotationTemplateInfo?>(size)
        }
    }
}
