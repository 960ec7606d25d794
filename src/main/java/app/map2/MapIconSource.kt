/*
 * Describes where a map icon comes from: either a drawable resource id or a URL. Each variant is
 * Parcelable and writes exactly one field. Its CREATOR reads that field back in the same form.
 */
package app.map2

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes

sealed class MapIconSource : Parcelable {
  data class ResourceId(@DrawableRes val resId: Int) : MapIconSource() {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeInt(resId)
    }

    companion object CREATOR : Parcelable.Creator<ResourceId> {
      override fun createFromParcel(parcel: Parcel) = ResourceId(parcel.readInt())

      override fun newArray(size: Int): Array<ResourceId?> = arrayOfNulls(size)
    }
  }

  data class Url(val url: String) : MapIconSource() {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<Url> {
      /**
       * The !! throws if the parcel holds a null string. writeToParcel always writes the non-null
       * url, so a parcel written by this class reads back cleanly.
       */
      override fun createFromParcel(parcel: Parcel) = Url(parcel.readString()!!)

      override fun newArray(size: Int): Array<Url?> = arrayOfNulls(size)
    }
  }
}
