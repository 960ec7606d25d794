package app.nav

import android.net.Uri
import android.os.Bundle
import navigation2.NavDirections

internal class JourneyDetailsNavDirection : NavDirections {

  override val arguments: Bundle? = null

  override val destination: String

  /**
   * Navigate to show journey details.
   *
   * @param id the id of the journey to show details for.
   */
  constructor(id: JourneyDetailsId.Journey) {
    destination = Uri.Builder()
      .path("journey/details")
      .appendQueryParameter(KEY_JOURNEY_ID, id.id)
      .build()
      .toString()
  }

  /**
   * Navigate to scroll to journey leg.
   *
   * @param id the id of the leg to scroll to.
   */
  constructor(id: JourneyDetailsId.Leg) {
    destination = Uri.Builder()
      .path("journey/details")
      .appendQueryParameter(KEY_LEG_ID, id.id)
      .build()
      .toString()
  }

  companion object {
    private const val KEY_JOURNEY_ID = "key.journeyId"

    private const val KEY_LEG_ID = "key.legId"

    /**
     * Both query parameters are declared, but each constructor fills only one. The other one reads
     * back as null.
     */
    val route = "journey/details?key.journeyId={$KEY_JOURNEY_ID}&key.legId={$KEY_LEG_ID}"

    /**
     * Returns null for a null bundle or when navigation used a Leg id.
     */
    fun getJourneyId(savedStateHandle: Bundle?) = savedStateHandle?.getString(KEY_JOURNEY_ID)

    fun getLegId(savedStateHandle: Bundle?) = savedStateHandle?.getString(KEY_LEG_ID)
  }

  /**
   * Whether the id is wrapped as Journey or Leg picks the constructor, and so picks the query key
   * that carries it.
   */
  sealed class JourneyDetailsId {
    data class Journey(val id: String) : JourneyDetailsId()

    data class Leg(val id: String) : JourneyDetailsId()
  }
}
