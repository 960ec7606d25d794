/*
 * Drives a place-suggestion search screen on top of BaseSearchViewModel. It builds the list shown
 * for an empty query from fixed entries plus home and work rows read from the database, runs text
 * searches against the service, and turns clicked suggestions into ItemClickResult states. Clicks
 * on the fixed entries resolve at once. Any other selection goes through searchPlacesSource, which
 * either reuses the selection's own data or looks the place up by id and maps each loading step in
 * mapLoadedPlace. Remove clicks delete home or work rows on an io thread, and the view's
 * recent-only flag switches how history and query results are passed through.
 */
package app.norretor.suggestion

import app.journey.plan.JourneyInputType
import app.norretor.suggestion.SuggestionLogHolder.suggestionLogger
import app.rx.connect
import app.payment3.DelayedLoadingModel
import app.payment3.DelayedModelTransformer
import app.search.BaseSearchViewModel
import app.search.BaseSearchViewModel.ActionModel
import app.search.BaseSearchViewModel.ItemAction
import app.search.SearchUiModel
import app.storage.DatabaseService
import app.welriro.WelriRoNorreTorService
import app.transit2.FavourizedItem
import app.transit2.HistoricalSuggestion
import app.norretor.ui.ItemClickEvent
import app.norretor.ui.ItemClickResult
import com.google.common.collect.ImmutableList
import com.google.common.collect.ImmutableList.builder
import com.google.common.collect.ImmutableList.copyOf
import com.google.common.collect.ImmutableList.of
import com.velrilia.mobility.app.norretor.PlaceSelection
import com.velrilia.mobility.app.norretor.PlaceSelection.Companion.home
import com.velrilia.mobility.app.norretor.PlaceSelection.Companion.myLocation
import com.velrilia.mobility.app.norretor.PlaceSelection.Companion.pickFromMap
import com.velrilia.mobility.app.norretor.PlaceSelection.Companion.work
import com.velrilia.mobility.app.norretor.PlaceSelection.Type.Home
import com.velrilia.mobility.app.norretor.PlaceSelection.Type.MyLocation
import com.velrilia.mobility.app.norretor.PlaceSelection.Type.PickFromMap
import com.velrilia.mobility.app.norretor.PlaceSelection.Type.Place
import com.velrilia.mobility.app.norretor.PlaceSelection.Type.RecentSelection
import com.velrilia.mobility.app.norretor.PlaceSelection.Type.Stop
import com.velrilia.mobility.app.norretor.PlaceSelection.Type.Unknown
import com.velrilia.mobility.app.norretor.PlaceSelection.Type.Work
import com.velrilia.mobility.app.norretor.hasSameIdAndTitle
import com.velrilia.mobility.app.norretor.withResolvedTitle
import dk.velrilia.projects.dart.legacy.norretor.data.dto.PlaceDTO
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import retry2.Result
import java.io.IOException
import retrofit2.HttpException

open class SuggestionBaseViewModel(welriRoNorreTorService: WelriRoNorreTorService, welriRoDBService: DatabaseService) :
    BaseSearchViewModel<PlaceSelection, ItemClickResult, PlaceSearchView>(
        welriRoNorreTorService, welriRoDBService
    ) {

    /**
     * Left empty, so detaching the view starts no cleanup here; the subscriptions made in
     * uiStreamDispose are held in the CompositeDisposable that the caller passes in.
     */
    override fun onViewDetached() {

    }

    override fun createFavouriteAction(): FavourizedItem.ItemType = FavourizedItem.ItemType.ItemJourneyDestination

    override fun historyType(): HistoricalSuggestion.SuggestionType =
        HistoricalSuggestion.SuggestionType.JourneyDestination

    override fun loadFavouriteItem(id: String): Maybe<PlaceSelection> = getDbService().observePlace(id, RecentSelection())

    /**
     * Returns false for any selection of type MyLocation, and for selections equal to the default
     * home or work companions. A stored home whose fields differ from the default is not equal to
     * it, so it is included.
     */
    override fun shouldIncludeModel(model: PlaceSelection): Boolean {
        return model.type !is MyLocation && model != home && model != work
    }

    /**
     * combineLatest emits only after both sources have emitted once. startWith gives each source a
     * default value straight away, so the empty-state list appears before the database answers.
     */
    override fun emptyStateStream(
        emptyQueryStream: Observable<String>,
        uiView: PlaceSearchView
    ): Observable<ImmutableList<PlaceSelection>> {
        //start with default values until the database emits
        val homeObservable = getDbService().placeSelectionsFlow(Home())
            .startWith(of(home))
            .map {
                // An empty database result falls back to the default home entry, so the home slot
                // stays in the list as a placeholder.
                filterEmptyHome(it)
            }
            .toObservable()
        val workObservable = getDbService().placeSelectionsFlow(Work())
            .startWith(of(work))
            .map {
                filterEmptyWork(it)
            }
            .toObservable()

        // Each emission from either source rebuilds the whole list. For example, home emits
        // [savedHome] while work still holds [work], giving [myLocation, pickFromMap if permission
        // is missing, savedHome, work].
        return Observable.combineLatest(
            homeObservable,
            workObservable
        ) { homeAddress, workAddress ->
            combineAddresses(uiView, homeAddress, workAddress)
        }
            .subscribeOn(Schedulers.io())
    }

    /**
     * In recent-only mode results are forwarded untouched. Otherwise each result is rebuilt by
     * prepareUiModel.
     */
    override fun passThroughQuery(uiStream: Observable<ItemClickResult>, uiView: PlaceSearchView) =
        if (uiView.isRecentOnly) {
            uiStream
        } else {
            uiStream.flatMap { prepareUiModel(it) }
        }

    override fun passThroughHistory(
        historicalSuggestions: Observable<ImmutableList<PlaceSelection>>,
        uiView: PlaceSearchView
    ): Observable<ImmutableList<PlaceSelection>> =
        if (uiView.isRecentOnly) {
            // Each emitted history list is replaced by one list holding only its RecentSelection
            // entries.
            historicalSuggestions.flatMap { filterRecentSelections(it) }
        } else {
            historicalSuggestions
        }

    override fun uiStreamDispose(uiView: PlaceSearchView, compositeDisposable: CompositeDisposable): Disposable {
        // Plain (Other) clicks hand their selection straight to the view's itemClickConsumer.
        compositeDisposable += connect(
            uiView.itemClickEvents
                .filter { isItemClickTarget(it) }
                .map { it.selection },
            uiView.itemClickConsumer
        )

        // Remove clicks are handled on an io thread, with map used only for its delete side
        // effect. Both subscriptions go into the same composite that is returned, so disposing it
        // stops both.
        compositeDisposable += uiView.itemClickEvents
            .filter { isRemovableItem(it) }
            .observeOn(Schedulers.io())
            .map { handleMoreClicked(it) }
            .subscribeOn(Schedulers.io())
            .subscribe()

        return compositeDisposable
    }

    override fun favouriteToggleStream(onFavorizedToggled: Observable<PlaceSelection>): Observable<FavourizedItem> {
        // Each toggle becomes a FavourizedItem with the selection's id and name, the
        // journey-destination item type, and the selection's current isFavourite flag.
        return onFavorizedToggled
            .map { placeSelection ->
                suggestionLogger.debug { "SuggestionBaseViewModel switchMap onNext called with placeSelection=$placeSelection" }
                FavourizedItem(
                    placeSelection.id,
                    placeSelection.name,
                    createFavouriteAction(), placeSelection.isFavourite
                )
            }
    }

    override fun searchItems(query: String, uiView: PlaceSearchView): Observable<Result<List<PlaceSelection>>> =
        getNorreTorService().searchPlaces(query).subscribeOn(Schedulers.io())

    override fun handleItemClicks(
        itemClicked: Observable<PlaceSelection>,
        uiView: PlaceSearchView
    ): Observable<ItemClickResult> {
        // switchMap drops the in-flight handling of an earlier click when a new one arrives, so
        // only the latest click's lookup reaches the UI.
        return itemClicked
            .switchMap {
                handleItemClicked(uiView, it)
            }
    }

    override fun toUiModel(baseSearchUiModel: SearchUiModel) = ItemClickResult(baseSearchUiModel.state)

    /**
     * Whatever action is passed in, the built model always carries a new SaveAction.
     */
    override fun buildFavouriteActionModel(
        model: PlaceSelection,
        historicalSuggestion: HistoricalSuggestion,
        action: ItemAction,
        welriRoDBService: DatabaseService
    ): ActionModel<PlaceSelection> =
        PlaceSelectionDBAction(model, historicalSuggestion, ItemAction.SaveAction(), welriRoDBService)

    private fun isItemClickTarget(event: ItemClickEvent) = event.type is ItemClickEvent.Type.Other

    private fun isRemovableItem(event: ItemClickEvent) = event.type is ItemClickEvent.Type.Remove

    /**
     * Keeps placeSelection as a property because shouldPersist and execute read it directly.
     */
    class PlaceSelectionDBAction(
        val placeSelection: PlaceSelection,
        historicalSuggestion: HistoricalSuggestion,
        action: ItemAction,
        welriRoDBService: DatabaseService
    ) :
        ActionModel<PlaceSelection>(
            placeSelection, historicalSuggestion, action, welriRoDBService
        ) {

        /**
         * Decides from the stored placeSelection, not the model parameter. Only Place,
         * RecentSelection and Stop with a non-blank title persist, so a Stop titled " " returns
         * false.
         */
        override fun shouldPersist(model: PlaceSelection, historicalSuggestion: HistoricalSuggestion) =
            when (placeSelection.type) {
                is Home, is MyLocation, is PickFromMap, is Work -> false
                is Place, is RecentSelection, is Stop -> !placeSelection.title.isBlank()
                is Unknown -> false
            }

        /**
         * The place row is upserted first, then the base action runs.
         */
        override fun execute() {
            welriRoDBService.upsertPlace(placeSelection)
            super.execute()
        }

        /**
         * The copy keeps the history entry, action and database service, and only swaps the model.
         */
        override fun copyWithModel(model: PlaceSelection): ActionModel<PlaceSelection> =
            PlaceSelectionDBAction(model, historicalSuggestion, action, welriRoDBService)

        override fun toString() =
            "PlaceSelectionDBAction(placeSelection=$placeSelection, historicalSuggestion=$historicalSuggestion)"
    }

    /**
     * filter then toList produces exactly one list per input, so an empty or fully filtered input
     * still emits an empty ImmutableList instead of nothing.
     */
    private fun filterRecentSelections(it: ImmutableList<PlaceSelection>): ObservableSource<ImmutableList<PlaceSelection>> =
        Observable.fromIterable(it)
            .filter { isRecentSelection(it) }
            .toList()
            .map { copyOf(it) }
            .toObservable()

    private fun isRecentSelection(it: PlaceSelection) =
        it.type is RecentSelection

    /**
     * Only Home and Work selections are deleted, by id and type; every other type only logs a
     * warning. The event is returned unchanged either way.
     */
    private fun handleMoreClicked(it: ItemClickEvent): ItemClickEvent {
        when (it.selection.type) {
            is Place,
            is MyLocation,
            is RecentSelection,
            is Stop,
            is PickFromMap,
            is Unknown -> {
                suggestionLogger.warn { "Unsupported onItemMoreClicked remove type=$it" }
            }
            is Home, is Work
            -> {
                getDbService().deletePlace(it.selection.id, it.selection.type)
            }
        }

        return it
    }

    private fun handleItemClicked(
        uiView: PlaceSearchView,
        placeSelection: PlaceSelection
    ): ObservableSource<ItemClickResult> {
        val id = placeSelection.id
        // My location is matched by id, not by equality, so any selection carrying that id counts.
        // The result is rebuilt from its id, type, name and coordinates.
        if (id == myLocation.id) {
            return Observable.just(
                SearchUiModel.SearchState.ItemClick.ItemClickSuccess(
                    PlaceSelection(
                        placeSelection.id,
                        placeSelection.type,
                        placeSelection.name,
                        placeSelection.lat,
                        placeSelection.lng
                    )
                )
            )
                .map { ItemClickResult(it) }
        } else if (placeSelection == home) {
            suggestionLogger.debug { "SuggestionBaseViewModel onItemClicked EDIT_HOME=$placeSelection" }
            return Observable.just(SearchUiModel.SearchState.ItemClick.HomeClick)
                .map { ItemClickResult(it) }
        } else if (placeSelection == work) {
            suggestionLogger.debug { "SuggestionBaseViewModel onItemClicked EDIT_WORK=$placeSelection" }
            return Observable.just(SearchUiModel.SearchState.ItemClick.WorkClick)
                .map { ItemClickResult(it) }
        } else if (placeSelection == pickFromMap) {
            suggestionLogger.debug { "SuggestionBaseViewModel onItemClicked PICK_LOCATION_FROM_MAP=$placeSelection" }
            return Observable.just(SearchUiModel.SearchState.ItemClick.PickFromMapClick)
                .map { ItemClickResult(it) }
        } else {
            // An error from the lookup is turned into a failure result, so the click stream is not
            // ended by it.
            return searchPlacesSource(placeSelection, uiView.journeyInputType)
                .map { ItemClickResult(it) }
                .onErrorResumeNext { throwable: Throwable ->
                    handleSelectionError(
                        throwable
                    )
                }
        }
    }

    private fun handleSelectionError(throwable: Throwable): ObservableSource<ItemClickResult> {
        suggestionLogger.error(throwable) { "SuggestionBaseViewModel onItemClicked onError." }

        // IOException maps to FailureUnknown, and any other throwable maps to FailureGeneric.
        val failure = if (throwable is IOException) {
            SearchUiModel.SearchState.ItemClick.ItemClickFailure.FailureUnknown
        } else {
            SearchUiModel.SearchState.ItemClick.ItemClickFailure.FailureGeneric
        }
        return Observable.just(ItemClickResult(failure))
    }

    @Suppress("UNCHECKED_CAST")
    private fun prepareUiModel(it: ItemClickResult): ObservableSource<ItemClickResult> {
        // Success states are rebuilt with their items cast unchecked to
        // ImmutableList<PlaceSelection>. Every other state is re-emitted as it is.
        return if (it.state is SearchUiModel.SearchState.Success.SuccessWithItems<*>) {
            Observable.just(
                ItemClickResult(
                    SearchUiModel.SearchState.Success.SuccessWithItems(
                        (it.state as SearchUiModel.SearchState.Success.SuccessWithItems<*>).items as ImmutableList<PlaceSelection>
                    )
                )
            )
        } else if (it.state is SearchUiModel.SearchState.Success.SuccessEmpty<*>) {
            Observable.just(
                ItemClickResult(
                    SearchUiModel.SearchState.Success.SuccessEmpty(
                        (it.state as SearchUiModel.SearchState.Success.SuccessEmpty<*>).items as ImmutableList<PlaceSelection>
                    )
                )
            )
        } else {
            Observable.just(it)
        }
    }

    fun searchPlacesSource(placeSelection: PlaceSelection, source: JourneyInputType):
            Observable<SearchUiModel.SearchState> {
        // The "-1" id needs no lookup: the selection gets its title resolved as a RecentSelection
        // and succeeds immediately.
        return if (placeSelection.id == "-1") {
            Observable.just(
                SearchUiModel.SearchState.ItemClick.ItemClickSuccess(placeSelection.withResolvedTitle(RecentSelection()))
            )
        } else if (placeSelection.hasSameIdAndTitle()) {
            val type = when (source) {
                JourneyInputType.MORE_HOME -> Home()
                JourneyInputType.MORE_WORK -> Work()
                else -> placeSelection.type
            }
            Observable.just(
                SearchUiModel.SearchState.ItemClick.ItemClickSuccess(
                    placeSelection.copy(type = type)
                )
            )
        } else if (placeSelection.type is RecentSelection) {
            // A recent selection is reused only if both lat and lng are present. If either is
            // missing, the result is FailureGeneric.
            if (placeSelection.lat != null && placeSelection.lng != null) {
                Observable.just(
                    SearchUiModel.SearchState.ItemClick.ItemClickSuccess(placeSelection)
                )

            } else {
                suggestionLogger.warn { "Recent selection ${placeSelection} does not have coordinates" }
                Observable.just(SearchUiModel.SearchState.ItemClick.ItemClickFailure.FailureGeneric)
            }
        } else {
            // Everything else is fetched by id. DelayedModelTransformer emits DelayedLoadingModel
            // steps, and mapLoadedPlace maps each one, so a single click can produce several
            // states.
            getNorreTorService().findPlace(placeSelection.id)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .compose(DelayedModelTransformer())
                .map { delayedLoadingModel ->
                    mapLoadedPlace(source, placeSelection, delayedLoadingModel)
                }
        }
    }

    private fun mapLoadedPlace(
        source: JourneyInputType,
        selection: PlaceSelection,
        delayedLoadingModel: DelayedLoadingModel<Result<PlaceDTO>>
    ): SearchUiModel.SearchState {

        // A null loadedResult means no answer yet. It maps to Idle while still loading and to
        // Empty once loading has stopped.
        return when (val result = delayedLoadingModel.loadedResult) {
            null -> {
                if (delayedLoadingModel.isStillLoading) {
                    SearchUiModel.SearchState.Idle
                } else {
                    SearchUiModel.SearchState.Empty
                }
            }

            is Result.Success -> {
                // Unknown acts as the "no override" marker. The input source picks Home or Work,
                // otherwise the selection's own type is used, and Place becomes RecentSelection.
                // For example, MORE_HOME gives Home, a Stop from another source stays Stop, and a
                // Place becomes RecentSelection.
                var postType = when (source) {
                    JourneyInputType.MORE_HOME -> Home()
                    JourneyInputType.MORE_WORK -> Work()
                    else -> Unknown()
                }

                if (postType is Unknown) {
                    postType = selection.type
                }

                // a looked-up place is kept as a recent selection
                if (postType is Place) {
                    postType = RecentSelection()
                }

                // Only the coordinates come from the fetched DTO; id and name are kept from the
                // clicked selection.
                val model: PlaceSelection = result.value.let {
                    PlaceSelection(
                        selection.id,
                        postType, selection.name,
                        it.coordinate.lat, it.coordinate.lng
                    )
                }

                SearchUiModel.SearchState.ItemClick.ItemClickSuccess(model)
            }

            is Result.Failure -> {
                @Suppress("UnnecessaryVariable")
                val exception = result.exception
                // HttpException and IOException both map to NetworkError. Any other exception maps
                // to Error.
                when (exception) {
                    is HttpException -> SearchUiModel.SearchState.Message2.NetworkError
                    is IOException -> SearchUiModel.SearchState.Message2.NetworkError
                    else -> SearchUiModel.SearchState.Message2.Error
                }
            }
        }
    }

    private fun filterEmptyHome(it: List<PlaceSelection>): List<PlaceSelection> {
        return if (it.isEmpty()) {
            of(home)
        } else it
    }

    private fun filterEmptyWork(it: List<PlaceSelection>): List<PlaceSelection> {
        return if (it.isEmpty()) {
            of(work)
        } else it
    }


    private fun combineAddresses(
        uiView: PlaceSearchView,
        homeAddress: List<PlaceSelection>,
        workAddress: List<PlaceSelection>
    ): ImmutableList<PlaceSelection> {
        // The order is fixed: myLocation first, then pickFromMap only when location permission is
        // not granted, then all home entries, then all work entries.
        with(builder<PlaceSelection>()) {
            add(myLocation)
            if (!uiView.isPermissionGranted) {
                add(pickFromMap)
            }
            addAll(homeAddress)
            addAll(workAddress)

            return build()
        }
    }

}
