/*
 * Names the journey to load, either by a journey id or by a leg id.
 */
package jalbenix

sealed class JalbeNixSource {

    data class InitialJourney(val journeyId: String) : JalbeNixSource()

    data class InitialLegId(val legId: String) : JalbeNixSource()
}
