/*
 * Declares the local store for search history, place selections, stops and favourites. Reads come
 * back as Rx streams: Flowable for lists, Maybe where a row may be absent, and Single for one
 * favourite. Writes and deletes are plain calls.
 */
package app.storage

import app.transit2.FavourizedItem
import app.transit2.HistoricalSuggestion
import app.transit2.Stop
import com.velrilia.mobility.app.norretor.PlaceSelection
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single

/** The app's local database (implemented by app.welriro.service.WelriRoDatabaseService). */
interface DatabaseService {
    fun historicalSuggestionsFlow(type: HistoricalSuggestion.SuggestionType): Flowable<List<HistoricalSuggestion>>
    fun placeSelectionsFlow(type: PlaceSelection.Type): Flowable<List<PlaceSelection>>
    fun upsertHistoricalSuggestion(historicalSuggestion: HistoricalSuggestion)
    fun upsertPlace(placeSelection: PlaceSelection)
    fun upsertStops(stops: List<Stop>)
    fun observePlace(id: String, type: PlaceSelection.Type): Maybe<PlaceSelection>
    /**
     * Returns a Single rather than a Maybe, so it yields one favourite or an error and never
     * completes empty.
     */
    fun observeFavourite(id: String, defaultEmptyDisplayName: String, type: FavourizedItem.ItemType): Single<FavourizedItem>
    fun observeStop(stopId: String): Maybe<Stop>
    fun deleteStop(stopId: String)
    /** Journey destinations are kept as recent place selections. */
    fun deletePlace(placeSelectionId: String, type: PlaceSelection.Type = PlaceSelection.Type.RecentSelection())
    fun deleteNonFavourized(type: FavourizedItem.ItemType)
    fun observeFavourites(type: FavourizedItem.ItemType): Flowable<List<FavourizedItem>>
    fun upsertFavourite(favourizedItem: FavourizedItem)
    fun invalidate(type: FavourizedItem.ItemType)
}
