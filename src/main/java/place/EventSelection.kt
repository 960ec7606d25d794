/*
 * Carries an event's id, title and coordinates through an Android Parcel, writing and reading the
 * four fields in one fixed order.
 */
package place

import android.os.Parcel
import android.os.Parcelable

data class EventSelection(
    val id: Long,
    var title: String,
    var lat: Double,
    var lng: Double
) : Parcelable {
  /**
   * The write order must match the reads in createFromParcel; swapping lat and lng would silently
   * exchange the coordinates.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    with(dest) {
      writeLong(id)
      writeString(title)
      writeDouble(lat)
      writeDouble(lng)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<EventSelection> = object : Parcelable.Creator<EventSelection> {
      override fun createFromParcel(parcel: Parcel): EventSelection {
        return EventSelection(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readDouble(),
            parcel.readDouble()
        )
      }

      override fun newArray(size: Int): Array<EventSelection?> {
        return arrayOfNulls(size)
      }
    }
  }
}
