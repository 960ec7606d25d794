/*
 * Parcelable holder for an optional app URI and an optional fallback URL. Both are written as
 * nullable strings, appUri first, and createFromParcel reads them in that order, so null values
 * survive the round trip.
 */
package app.mapmodels

import android.os.Parcel
import android.os.Parcelable

data class ExternalUrlPlatform(val appUri: String?, val fallbackUrl: String?) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appUri)
        dest.writeString(fallbackUrl)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<ExternalUrlPlatform> {
            override fun createFromParcel(parcel: Parcel) = ExternalUrlPlatform(parcel.readString(), parcel.readString())
            override fun newArray(size: Int) = arrayOfNulls<ExternalUrlPlatform?>(size)
        }
    }
}
