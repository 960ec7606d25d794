/*
 * Passes a PlanJourneyDetails value to the journey-planning route as Moshi JSON. The primary
 * constructor serializes it, URI-encodes it and substitutes it for the route placeholder.
 * getPlanJourneyDetails parses it back from a Bundle, and putPlanJourneyDetails stores it without
 * URI encoding. Each call builds a new Moshi from createMoshi, so they all share the same date and
 * subtype handling.
 */
package app.nav

import android.net.Uri
import android.os.Bundle
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.velrilia.mobility.app.norretor.PlanJourneyDetails
import com.velrilia.mobility.app.norretor.PlanJourneySelection
import com.velrilia.mobility.app.norretor.TravelCriteria
import navigation2.NavDirections
import java.time.ZonedDateTime

class PlanJourneyNavDirection(planJourneyDetails: PlanJourneyDetails) : NavDirections {

  override val arguments: Bundle? = null

  /**
   * String.replace fills the single placeholder with the whole encoded JSON.
   */
  override val destination: String = route.replace(
    "{$KEY_PLAN_JOURNEY_DETAILS}",
    Uri.encode(
      createMoshi().adapter(PlanJourneyDetails::class.java)
        .toJson(planJourneyDetails)
    )
  )

  /**
   * Plans from the current location to the given place, departing at the moment the direction is
   * built.
   */
  constructor(destinationPlace: PlanJourneySelection) : this(
    PlanJourneyDetails(
      origin = PlanJourneySelection.MyLocation(),
      destinationPlace,
      ZonedDateTime.now(),
      TravelCriteria.DEPART_AT
    )
  )

  companion object {

    private const val KEY_PLAN_JOURNEY_DETAILS = "planJourneyDetails"

    val route = "journey/plan/{$KEY_PLAN_JOURNEY_DETAILS}"

    // The "type" field selects the PlanJourneySelection subtype, and a subclass not registered
    // here fails to serialize or parse.
    private fun createMoshi(): Moshi {
      return Moshi.Builder()
        .add(ZonedDateTime::class.java, DateTimeAdapter())
        .add(PolymorphicJsonAdapterFactory.of(PlanJourneySelection::class.java, "type")
          .withSubtype(PlanJourneySelection.MyLocation::class.java, "MyLocation")
          .withSubtype(PlanJourneySelection.Place::class.java, "Place")
          .withSubtype(PlanJourneySelection.Home::class.java, "Home")
          .withSubtype(PlanJourneySelection.Work::class.java, "Work")
        ).build()
    }

    // Returns null when the Bundle or key is missing, while malformed JSON makes Moshi throw.
    fun getPlanJourneyDetails(savedStateHandle: Bundle?): PlanJourneyDetails? =
      savedStateHandle?.let { handle ->
        handle.getString(KEY_PLAN_JOURNEY_DETAILS)?.let {
          createMoshi().adapter(
            PlanJourneyDetails::class.java
          ).fromJson(it)
        }
      }

    fun putPlanJourneyDetails(
      source: Bundle,
      planJourneyDetails: PlanJourneyDetails?
    ) {
      // Storing a null string makes a later getPlanJourneyDetails return null.
      if (planJourneyDetails == null) {
        source.putString(KEY_PLAN_JOURNEY_DETAILS, null)
      } else {
        source.putString(
          KEY_PLAN_JOURNEY_DETAILS, createMoshi().adapter(
            PlanJourneyDetails::class.java
          ).toJson(planJourneyDetails)
        )
      }
    }

    // Round-trips a ZonedDateTime through its toString form, which ZonedDateTime.parse reads back.
    private class DateTimeAdapter : JsonAdapter<ZonedDateTime>() {

      override fun fromJson(reader: JsonReader): ZonedDateTime =
        ZonedDateTime.parse(reader.nextString())

      override fun toJson(writer: JsonWriter, value: ZonedDateTime?) {
        writer.value(value?.toString())
      }
    }
  }
}
