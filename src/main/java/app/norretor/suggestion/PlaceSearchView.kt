package app.norretor.suggestion

import app.journey.plan.JourneyInputType
import app.search.SelectionView
import app.search.result.ItemClickResult
import com.velrilia.mobility.app.norretor.PlaceSelection

/**
 * Adds the recent-only flag and the journey input source to the generic selection view.
 */
internal interface PlaceSearchView : SelectionView<PlaceSelection, ItemClickResult> {
    override fun isPermissionGranted(): Boolean
    fun isRecentOnly(): Boolean
    fun getSource(): JourneyInputType
}
