/*
 * Parcelable pair of link targets, one for ios and one for android. writeToParcel writes ios then
 * android through ExternalUrlPlatform, and CREATOR reads them back in that same order, so the two
 * must stay in step.
 */
package app.mapmodels

import android.os.Parcel
import android.os.Parcelable

data class ExternalUrl(
    val ios: ExternalUrlPlatform,
    val android: ExternalUrlPlatform
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        ios.writeToParcel(dest, flags)
        android.writeToParcel(dest, flags)
    }
    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<ExternalUrl> {
            override fun createFromParcel(parcel: Parcel) = ExternalUrl(
                ExternalUrlPlatform.CREATOR.createFromParcel(parcel),
                ExternalUrlPlatform.CREATOR.createFromParcel(parcel)
            )
            override fun newArray(size: Int) = arrayOfNulls<ExternalUrl?>(size)
        }
    }
}
