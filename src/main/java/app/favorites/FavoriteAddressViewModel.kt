/*
 * Supplies the place-search behaviour used when picking a home or work favourite. Until a query is
 * typed it emits a fixed list of shortcut entries. Clicks pass through resolveSelection, which
 * takes one of three paths. "My location" fetches a high-accuracy fix, reverse-geocodes it and
 * turns the result into a success or failure state. An entry with id "-1" is retagged as Home or
 * Work from the view's journeyInputType and handed to the base class. Any other entry goes
 * straight to the base class.
 */
package app.favorites

import app.storage.DatabaseService
import app.welriro.WelriRoNorreTorService
import app.norretor.suggestion.SuggestionLogHolder.suggestionLogger
import app.coroutines.DispatcherSet
import app.journey.plan.JourneyInputType
import app.location2.Location2
import app.location2.LocationProvider
import app.location2.locationOrNull
import com.gojuno.koptional.Some
import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import retry2.Result
import app.search.SearchUiModel.SearchState
import app.search.SearchUiModel.SearchState.ItemClick.ItemClickFailure
import app.search.SearchUiModel.SearchState.ItemClick.ItemClickSuccess
import app.norretor.ui.ItemClickResult
import app.norretor.suggestion.PlaceSearchView
import app.norretor.suggestion.SuggestionBaseViewModel
import com.google.common.collect.ImmutableList
import com.velrilia.mobility.app.norretor.PlaceSelection
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle
import location.Address
import location.Geocoder2

internal class FavoriteAddressViewModel @Inject constructor(
    welriRoNorreTorService: WelriRoNorreTorService,
    welriRoDBService: DatabaseService,
    val locationProvider: LocationProvider,
    val geoCoder: Geocoder2,
    val dispatcherProvider: DispatcherSet
) : app.norretor.suggestion.SuggestionBaseViewModel(welriRoNorreTorService, welriRoDBService) {
    /**
     * Ignores emptyQueryStream and emits one fixed list, chosen by permission. Without location
     * permission it offers both "my location" and "pick from map". With permission it offers only
     * "my location".
     */
    override fun emptyStateStream(
        emptyQueryStream: Observable<String>,
        uiView: PlaceSearchView
    ): Observable<ImmutableList<PlaceSelection>> =
            when {
                uiView.isPermissionGranted.not() -> {
                    Observable.just(
                        ImmutableList.of(
                            PlaceSelection.myLocation,
                            PlaceSelection.pickFromMap
                        )
                    )
                }
                else -> Observable.just(
                    ImmutableList.of(PlaceSelection.myLocation)
                )
            }

    override fun handleItemClicks(
        itemClicked: Observable<PlaceSelection>,
        uiView: PlaceSearchView
    ): Observable<ItemClickResult> {
        // switchMap drops the pending result of an earlier click when a new one arrives, so only
        // the latest selection's outcome is emitted.
        return itemClicked.switchMap { placeSelection ->
            resolveSelection(uiView, this, placeSelection)
        }
    }

    /**
     * As called from handleItemClicks, viewModel is this same instance. Each branch returns a
     * stream of click results for the single selection.
     */
    private fun resolveSelection(
        uiView: PlaceSearchView,
        viewModel: FavoriteAddressViewModel,
        placeSelection: PlaceSelection
    ): Observable<ItemClickResult> {
        return when {
            placeSelection.type is PlaceSelection.Type.MyLocation -> {
                // rxSingle runs the suspending currentLocation call on Dispatchers.Default.
                // locationOrNull turns a missing fix into null, and toOptional wraps it as None,
                // because RxJava 2 Singles cannot emit null.
                val locationSingle = rxSingle(Dispatchers.Default) {
                    Optional.toOptional(
                            viewModel.locationProvider.currentLocation(
                                priority = LocationProvider.Priority.PRIORITY_HIGH_ACCURACY
                            ).locationOrNull()
                    )
                }
                // onErrorReturn sits after flatMap, so it catches failures from both the location
                // fetch and geocoding. It turns them into FailureOffline instead of ending the
                // click stream.
                locationSingle
                    .flatMap { optionalLocation ->
                        resolveLocation(
                            viewModel,
                            uiView,
                            optionalLocation
                        )
                    }
                    .onErrorReturn { onLocationError(it) }
                    .map { state -> ItemClickResult(state) }
                    .toObservable()
            }
            // For an entry with id "-1", the title is copied into id and the type is set from the
            // input type. For example, under MORE_WORK an entry titled "Office" becomes id
            // "Office" with type Work before base handling.
            placeSelection.id == "-1" -> {
                // The when over the enum is exhaustive. Journey origin and destination are logged
                // as unsupported and give null, which ends in FailureGeneric below.
                val type = when (uiView.journeyInputType) {
                    JourneyInputType.MORE_HOME -> PlaceSelection.Type.Home()
                    JourneyInputType.MORE_WORK -> PlaceSelection.Type.Work()
                    JourneyInputType.JOURNEY_ORIGIN, JourneyInputType.JOURNEY_DESTINATION -> {
                        suggestionLogger.error { "Unsupported source=${uiView.journeyInputType}" }
                        null
                    }
                }
                when {
                    // Wrapping the retagged copy in a one-item Observable lets the base class's
                    // click handling be reused unchanged.
                    type != null -> Observable.just(
                        placeSelection.copy(
                            id = placeSelection.title,
                            type = type
                        )
                    )
                        .let { super.handleItemClicks(it, uiView) }
                    else -> Observable.just(ItemClickResult(ItemClickFailure.FailureGeneric))
                }
            }
            else -> Observable.just(placeSelection).let { super.handleItemClicks(it, uiView) }
        }
    }

    /**
     * A present fix is reverse-geocoded on the injected default dispatcher using its latitude and
     * longitude. An absent fix short-circuits to FailureOffline without calling the geocoder.
     */
    private fun resolveLocation(
        viewModel: FavoriteAddressViewModel,
        uiView: PlaceSearchView,
        optionalLocation: Optional<Location2>
    ): Single<SearchState> {
        return when (optionalLocation) {
            is Some -> optionalLocation.value.let { location ->
                rxSingle(viewModel.dispatcherProvider.default) {
                    viewModel.geoCoder.geocode(
                        location.latitude,
                        location.longitude
                    )
                }
                    .map { addressOut -> mapAddressResult(uiView, location, addressOut) }
            }
            is None -> Single.just(ItemClickFailure.FailureOffline)
        }
    }

    /**
     * Only a Result.Success contributes its summary; any other result yields "". The blank check
     * runs first, so a failed or empty geocode gives FailureTimeout even for unsupported input
     * types. For example, JOURNEY_ORIGIN with summary "Main St" gives FailureGeneric (and a log
     * entry), while MORE_HOME gives a success.
     */
    private fun mapAddressResult(
        uiView: PlaceSearchView,
        location: Location2,
        addressOut: Result<Address>
    ): SearchState {
        val type = when (uiView.journeyInputType) {
            JourneyInputType.MORE_HOME -> PlaceSelection.Type.Home()
            JourneyInputType.MORE_WORK -> PlaceSelection.Type.Work()
            JourneyInputType.JOURNEY_ORIGIN, JourneyInputType.JOURNEY_DESTINATION -> {
                suggestionLogger.error { "Unsupported source=${uiView.journeyInputType}" }
                null
            }
        }
        val summary = (addressOut as? Result.Success)?.value?.summary ?: ""
        return when {
            summary.isBlank() -> ItemClickFailure.FailureTimeout
            // The success model starts from the myLocation template. It takes the address summary
            // as its name, but its coordinates come from the device fix, not from the geocoded
            // address.
            type != null -> ItemClickSuccess(
                model = PlaceSelection.myLocation.copy(
                    type = type,
                    name = summary,
                    lat = location.latitude,
                    lng = location.longitude
                )
            )
            else -> ItemClickFailure.FailureGeneric
        }
    }

    /**
     * Logs the throwable as a warning and maps every location-chain error to FailureOffline.
     */
    private fun onLocationError(it: Throwable) = run {
        suggestionLogger.warn(it) { " current location not available " }
        ItemClickFailure.FailureOffline
    }

}
