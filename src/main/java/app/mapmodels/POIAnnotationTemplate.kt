/*
 * Parcelable pair of annotation looks: a required default and an optional selected variant. The
 * default is written first by its own writeToParcel; the selected one follows behind a presence
 * flag, 0 meaning null, and createFromParcel mirrors that order.
 */
package app.mapmodels

import android.os.Parcel
import android.os.Parcelable

data class POIAnnotationTemplate(
    val default: POIAnnotationTemplateInfo,
    val selected: POIAnnotationTemplateInfo?
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        default.writeToParcel(dest, flags)
        selected.apply {
            if (this == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                this.writeToParcel(dest, flags)
            }
        }
    }
    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<POIAnnotationTemplate> {
            override fun createFromParcel(parcel: Parcel) = POIAnnotationTemplate(POIAnnotationTemplateInfo.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else POIAnnotationTemplateInfo.CREATOR.createFromParcel(parcel))
            override fun newArray(size: Int) = arrayOfNulls<POIAnnotationTemplate?>(size)
        }
    }
}
