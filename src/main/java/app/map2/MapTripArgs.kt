/*
 * Parcelable arguments naming a trip and an optional selected stop.
 */
package app.map2

import android.os.Parcel
import android.os.Parcelable

data class MapTripArgs(val tripId: String, val selectedStopId: String?) : Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(tripId)
    dest.writeString(selectedStopId)
  }

  companion object CREATOR : Parcelable.Creator<MapTripArgs> {
    override fun createFromParcel(parcel: Parcel): MapTripArgs {
      // Fields are read in the order they were written. The !! applies only to tripId, because
      // selectedStopId may have been written as null.
      return MapTripArgs(parcel.readString()!!, parcel.readString())
    }

    override fun newArray(size: Int): Array<MapTripArgs?> {
      return arrayOfNulls(size)
    }
  }
}
