/*
 * Parcelable pair of journey id and bookable leg id, passable through Bundles.
 */
package app.ondemand3

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BookingDetails(
  val journeyId: String,
  val bookableLegId: String
) : Parcelable
