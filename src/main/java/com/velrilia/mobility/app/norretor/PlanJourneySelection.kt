/*
 * A closed set of four journey endpoint choices, each made Parcelable by @Parcelize and given a
 * Moshi-generated JSON adapter.
 */
package com.velrilia.mobility.app.norretor

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

sealed class PlanJourneySelection : Parcelable {
  @Parcelize
  @JsonClass(generateAdapter = true)
  data class Home(val name: String, val lat: Double, val lng: Double) : PlanJourneySelection()

  /**
   * Holds no fields and is not a data class, so two MyLocation instances are equal only when they
   * are the same object.
   */
  @Parcelize
  @JsonClass(generateAdapter = true)
  class MyLocation : PlanJourneySelection()

  /**
   * The only case whose name may be null.
   */
  @Parcelize
  @JsonClass(generateAdapter = true)
  data class Place(val name: String?, val lat: Double, val lng: Double) : PlanJourneySelection()

  @Parcelize
  @JsonClass(generateAdapter = true)
  data class Work(val name: String, val lat: Double, val lng: Double) : PlanJourneySelection()
}
