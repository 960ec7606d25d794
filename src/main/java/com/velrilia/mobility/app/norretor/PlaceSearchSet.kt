/*
 * Bundles an origin, a destination, a time and travel criteria into one search value that Moshi
 * can read and write as JSON and that Android can pass in a Parcel. The Parcel form writes the
 * four fields in a fixed order, and CREATOR reads them back in that same order.
 */
package com.velrilia.mobility.app.norretor

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import st.e_2
import java.time.ZonedDateTime

@JsonClass(generateAdapter = true)
@e_2
data class PlaceSearchSet(
  val origin: PlaceSelection,
  val destination: PlaceSelection,
  val dateTime: ZonedDateTime,
  val travelCriteria: TravelCriteria,
) : Parcelable

{
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<PlaceSearchSet> = object : Parcelable.Creator<PlaceSearchSet> {
      override fun newArray(size: Int): Array<PlaceSearchSet?> =
        arrayOfNulls(size)

      // Reads fields in the exact order writeToParcel wrote them. Both places are read inline
      // through PlaceSelection.CREATOR because they were written without a class header.
      override fun createFromParcel(parcel: Parcel): PlaceSearchSet =
        PlaceSearchSet(
          origin = PlaceSelection.CREATOR.createFromParcel(parcel),
          destination = PlaceSelection.CREATOR.createFromParcel(parcel),
          dateTime = parcel.readSerializable() as ZonedDateTime,
          travelCriteria = TravelCriteria.valueOf(parcel.readString()!!),
        )

    }
  }

  override fun describeContents(): Int = 0
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    origin.writeToParcel(parcel, flags)
    destination.writeToParcel(parcel, flags)
    parcel.writeSerializable(dateTime)
    // Stores the criteria by name, so valueOf in createFromParcel throws if that name no longer
    // exists.
    parcel.writeString(travelCriteria.name)
  }
}
