/*
 * Callback that receives a chosen place and the journey input type it was chosen for.
 */
package app.journey.plan

import com.velrilia.mobility.app.norretor.PlaceSelection

interface PlaceSelectionListener {
    fun onPlaceSelected(placeSelection: PlaceSelection, source: JourneyInputType)
}
