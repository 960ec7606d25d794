/*
 * Callback interface that receives a PlanJourneySelection.Place once a place has been chosen.
 */
package app.norretor.selection

import com.velrilia.mobility.app.norretor.PlanJourneySelection

interface PlaceSelectionListener {
    fun onPlaceSelected(selection: PlanJourneySelection.Place)
}
