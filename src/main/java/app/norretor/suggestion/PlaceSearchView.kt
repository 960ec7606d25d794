/*
 * Extends the generic selection view for place search with the location-permission and recent-only
 * flags, the input type being edited, a stream of item click events, and a function that
 * subscribes to selected places and returns a Disposable.
 */
package app.norretor.suggestion

import app.journey.plan.JourneyInputType
import app.search.SelectionView
import app.norretor.ui.ItemClickEvent
import app.norretor.ui.ItemClickResult
import com.velrilia.mobility.app.norretor.PlaceSelection
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

interface PlaceSearchView : SelectionView<PlaceSelection, ItemClickResult> {
    val isPermissionGranted: Boolean
    val isRecentOnly: Boolean
    val journeyInputType: JourneyInputType
    val itemClickEvents: Observable<ItemClickEvent>
    val itemClickConsumer: Function<Observable<PlaceSelection>, Disposable>
}
