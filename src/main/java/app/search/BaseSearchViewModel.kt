/*
 * Turns a search view's query, click and favourite-toggle streams into one merged stream of UI
 * models, and writes favourites and history through the database service. Clicks pass through
 * handleItemClicks; successful clicks are wrapped in an ActionModel whose execute stores a
 * historical suggestion, and they are echoed back as ItemClickSuccess. Valid queries run
 * searchItems. Each empty query rebuilds the suggestion list from default items, matching
 * favourites and history. Subclasses supply the abstract hooks and may override the open
 * pass-through methods. When the merged stream ends, non-favourized records of the subclass's item
 * type are deleted.
 */
package app.search

import app.transit2.FavourizedItem
import app.transit2.HistoricalSuggestion
import app.storage.DatabaseService
import app.welriro.WelriRoNorreTorService
import favourites.Favouritable
import app.mvp.ViewPresenter
import app.payment3.DelayedLoadingModel
import app.payment3.DelayedModelTransformer
import retry2.Result
import app.rx.connect
import com.google.common.collect.ImmutableList
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.Date
import retrofit2.HttpException

private val logger = getLazyTask()

/**
 * Presenter for Search Page Ui
 */
abstract class BaseSearchViewModel<Model : Favouritable<Model>, UiModel : SearchUiModel,
        BaseView : SelectionView<Model, UiModel>>(
        welriRoNorreTorService: WelriRoNorreTorService,
        welriRoDBService: DatabaseService)
    : ViewPresenter<UiModel, BaseView>() {

    private val norreTorService = welriRoNorreTorService

    private val dbService = welriRoDBService

    fun getDbService() = dbService

    // Emits once by default so that the favourite search runs for the first empty query
    private val favouriteRefreshSubject = BehaviorRelay.createDefault(Unit)

    // Every subscription made here goes into the returned CompositeDisposable, so disposing it
    // stops both the database writes and the UI stream.
    override fun bindView(uiView: BaseView): Disposable {
        val disposable = CompositeDisposable()

        // replay(1).refCount() shares one subscription to handleItemClicks between the two filters
        // below, so click handling runs once per click rather than once per filter.
        val uiStream = handleItemClicks(uiView.itemClicks(), uiView)
                .replay(1).refCount()

        // Any click state other than ItemClickSuccess is passed to the UI unchanged.
        val emptyReturnZeroStateStream =
                uiStream.filter { it.state !is SearchUiModel.SearchState.ItemClick.ItemClickSuccess<*> }

        val itemClickStream = uiStream
                .filter { it.state is SearchUiModel.SearchState.ItemClick.ItemClickSuccess<*> }
                .map { extractClickedModel(it) }
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.io())

        // switchMap drops a pending favourite lookup when a newer click arrives. This stream is
        // subscribed twice below and not shared, so each subscriber runs its own loadFavouriteItem
        // for the same click.
        val updateDbStream = itemClickStream
                .switchMap { updateItemFavourite(it) }

        // An error ends only this subscription, after logging; query and click handling go on.
        val updateFavDBStream = favouriteToggleStream(uiView.favouriteToggles())
                .observeOn(Schedulers.computation())
        disposable.add(updateFavDBStream.subscribe({
            dbService.upsertFavourite(it)
        }, {
            logger.error(it) { "BaseSearchViewModel updateFavDBStream onError." }
        })
        )

        val persistChangeStream = updateDbStream
                .subscribeOn(Schedulers.io())

        // Before executing, each action is re-read against the stored favourite record, so its
        // model carries the current favourite flag. flatMapSingle runs these reads concurrently,
        // so executes may finish out of click order.
        disposable.add(persistChangeStream
                .filter { shouldIncludeModel(it.model) }
                .flatMapSingle { actionModel ->
                    dbService.observeFavourite(actionModel.model.id, "", createFavouriteAction())
                            .map { favItem ->
                                actionModel.copyWithModel(actionModel.model.favourize(favItem.isFavourized))
                            }
                }
                .subscribe({
                    // ItemAction is sealed and has only SaveAction, so every action that reaches
                    // this point is executed.
                    when (it.action) {
                        is ItemAction.SaveAction -> it.execute()
                    }
                }, {
                    logger.error(it) { "BaseSearchViewModel updateDBStream:getFavourizedItem onError." }
                }))

        // The UI gets the model built by updateItemFavourite, not the copy re-favourized from the
        // database above.
        val stateAfterUpdateStream = updateDbStream
                .observeOn(Schedulers.computation())
                .map { actionModel ->
                    toUiModel(SearchUiModel(SearchUiModel.SearchState.ItemClick.ItemClickSuccess(actionModel.model)))
                }

        // switchMap cancels a running search as soon as the query changes.
        val items = uiView.queryChanges().switchMap { searchQuery(uiView, it) }
                .map { state -> toUiModel(state) }

        // Shared and replayed, so the default, history and favourite streams all see the latest
        // empty query without subscribing to queryChanges three times.
        val emptyQueryStream = uiView.queryChanges()
                .filter { it.isEmpty() }
                .replay(1).refCount()

        val defaultItemsStream = emptyStateStream(emptyQueryStream, uiView)

        val historySuggestionStream = emptyQueryStream
                .switchMap { loadHistorySuggestions() }
                .run { passThroughHistory(this, uiView) }

        // Because the relay starts with a value, the first empty query triggers a favourite search
        // at once. Each later value pushed into the relay reruns the search for the last empty
        // query.
        val combinedFavsStream: Observable<ImmutableList<Model>> = Observable
                .combineLatest(
                        emptyQueryStream,
                        favouriteRefreshSubject,
                        BiFunction<String, Unit, String> { emptyQuery, _ ->
                            emptyQuery
                        })
                .switchMap { searchFavourites(it, uiView) }

        // combineLatest waits until all three sources have emitted once, which is why
        // emptyStateStream must emit. After that, a new value from any one source is merged with
        // the latest values of the other two.
        val dbRelatedSuggestionSearchStream = Observable.combineLatest(defaultItemsStream,
                combinedFavsStream,
                historySuggestionStream,
                Function3<ImmutableList<Model>, ImmutableList<Model>, ImmutableList<Model>, ImmutableList<Model>> {
                    defaultItems, favList, historicalList ->
                    mergeSuggestions(defaultItems, favList, historicalList)
                })
                .map { toUiModel(SearchUiModel(SearchUiModel.SearchState.Success.SuccessEmpty(it))) }

        // The Disposable returned by the subclass is not kept here.
        uiStreamDispose(uiView, disposable)

        // doFinally runs on completion, error or disposal. It clears stored records that are not
        // favourized for this item type.
        Observable.merge(dbRelatedSuggestionSearchStream,
                items,
                stateAfterUpdateStream,
                emptyReturnZeroStateStream)
                .run { passThroughQuery(this, uiView) }
                .observeOn(Schedulers.io())
                .doFinally {
                    logger.debug {
                        "BaseSearchViewModel uiSream doFinally called. Removing non-favourized from database."
                    }
                    dbService.deleteNonFavourized(createFavouriteAction())
                }
                .unsubscribeOn(Schedulers.io())
                .let { connect(it, uiView.disposer) }
                .also(disposable::add)

        return disposable
    }

    open fun onViewDetached() {
    }

    // Hook for subclasses to reshape the merged UI stream; the default returns it unchanged.
    open fun passThroughQuery(uiStream: Observable<UiModel>, uiView: BaseView): Observable<UiModel> {
        return uiStream
    }

    abstract fun uiStreamDispose(uiView: BaseView, compositeDisposable: CompositeDisposable): Disposable

    // The cast holds because this is only called after filtering for ItemClickSuccess.
    private fun extractClickedModel(uiModel: SearchUiModel): Model {
        @Suppress("UNCHECKED_CAST")
        return (uiModel.state as SearchUiModel.SearchState.ItemClick.ItemClickSuccess<Model>).model
    }

    // Both branches build the action from the clicked model; the loaded value only decides which
    // branch runs. The defaultIfEmpty argument is built when this method is called, even if the
    // load later emits. A load error is not caught here.
    private fun updateItemFavourite(model: Model): Observable<ActionModel<Model>> {
        return loadFavouriteItem(model.id)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.io())
                .map {
                    val historicalSuggestion = HistoricalSuggestion(
                            model.id,
                            historyType())

                    buildFavouriteActionModel(model, historicalSuggestion, ItemAction.SaveAction(), dbService)
                }
                .defaultIfEmpty(buildFavouriteActionModel(model,
                        HistoricalSuggestion(model.id, historyType()),
                        ItemAction.SaveAction(),
                        dbService))
                .toObservable()
    }

    // Takes one snapshot of the stored favourites. Only favourized entries whose display name
    // contains the query (ignoring case) or whose id contains it (case-sensitive) are kept. The
    // empty queries from bindView match every entry. flatMap collects models in load-completion
    // order, not stored order.
    private fun searchFavourites(searchQuery: String, uiView: BaseView): Observable<ImmutableList<Model>> {
        val favourizedItems = dbService.observeFavourites(createFavouriteAction())
                .take(1)
                .subscribeOn(Schedulers.io())
                .toObservable()
                .map<List<FavourizedItem>> { ImmutableList.copyOf(it) }

        return passThroughFavourites(favourizedItems, uiView)
                .flatMap { favouriteItems ->
                    Observable.fromIterable(favouriteItems)
                            .filter { it.isFavourized }
                            .filter {
                                it.displayName.contains(searchQuery, true)
                                        || it.id.contains(searchQuery)
                            }
                            .flatMap { favourizedItem ->
                                logger.debug { "$this, favouriteEmptyStream favourizedItem=$favourizedItem" }
                                // A favourite id with no model emits nothing and is left out of
                                // the list for this query.
                                loadFavouriteItem(favourizedItem.id)
                                        .toObservable()
                            }
                            .toList()
                            .map { modelList ->
                                ImmutableList.copyOf(modelList)
                            }
                            .toObservable()
                }
    }

    /**
     * Favourites come first, followed by history and default items whose id is not among the favourites;
     * the resulting list is reversed.
     */
    private fun mergeSuggestions(
            additionalDefaultEmptyItemsList: ImmutableList<Model>,
            favouriteItems: ImmutableList<Model>,
            historicalSuggestions: ImmutableList<Model>): ImmutableList<Model> {
        // The larger of the two sizes is only a starting capacity; the list grows as needed.
        val list = ArrayList<Model>(
                if (favouriteItems.size >= historicalSuggestions.size) favouriteItems.size
                else historicalSuggestions.size)
        list.addAll(favouriteItems)
        // Built before history and defaults are added, so it holds only favourite ids. Example:
        // favourites [A,B], history [B,C], defaults [C,D] gives A,B,C,C,D, which is reversed to
        // D,C,C,B,A.
        val favouritesById = list.associateBy { it.id }
        for (item in historicalSuggestions) {
            if (!favouritesById.containsKey(item.id)) {
                list.add(item)
            }
        }
        for (item in additionalDefaultEmptyItemsList) {
            if (!favouritesById.containsKey(item.id)) {
                list.add(item)
            }
        }
        list.reverse()
        return ImmutableList.copyOf(list)
    }

    // Invalid queries give Idle without searching. IOException and HttpException give the Error
    // message; any other throwable gives Empty.
    private fun searchQuery(uiView: BaseView, query: String): Observable<SearchUiModel> {
            return if (isQueryValid(query)) {
                searchItems(query, uiView)
                        .compose(DelayedModelTransformer())
                        .map { state -> toUiStateFromState(state) }
                        .onErrorResumeNext { t: Throwable ->
                            logger.warn(t, ::onErrorMessage)
                            Observable.just(SearchUiModel(
                                    if (t !is IOException && t !is HttpException)
                                        SearchUiModel.SearchState.Message.Empty
                                    else
                                        SearchUiModel.SearchState.Message.Error))
                        }
            } else {
                Observable.just(SearchUiModel(SearchUiModel.SearchState.Idle))
            }
        }

    // By default a query is searched only if isNumericQuery accepts it; subclasses may widen or
    // narrow this.
    open fun isQueryValid(query: String): Boolean = query.isNumericQuery()

    /**
     *  Maps a [DelayedLoadingModel] holding the search [Result] into a [SearchUiModel].
     */
    private fun toUiStateFromState(it: DelayedLoadingModel<Result<List<Model>>>): SearchUiModel {
        // A null result means nothing has loaded yet. isStillLoading chooses between Loading and
        // Refresh.
        return when (val result = it.loadedResult) {
            is Result.Success -> {
                // An empty successful result maps to Empty rather than a list with no items.
                if (result.value.isNotEmpty()) {
                    val immutableSearch = result.value.toList()
                    SearchUiModel(SearchUiModel.SearchState.Success.SuccessWithItems(ImmutableList.copyOf(immutableSearch)))
                } else {
                    SearchUiModel(SearchUiModel.SearchState.Empty)
                }
            }
            is Result.Failure -> {
                // Network and HTTP failures show Error; any other failure shows Empty, matching
                // the error handling in searchQuery.
                when (result.exception) {
                    is HttpException, is IOException -> {
                        SearchUiModel(SearchUiModel.SearchState.Message.Error)
                    }
                    else -> {
                        SearchUiModel(SearchUiModel.SearchState.Message.Empty)
                    }
                }
            }
            null -> {
                if (it.isStillLoading) {
                    SearchUiModel(SearchUiModel.SearchState.Loading)
                } else {
                    SearchUiModel(SearchUiModel.SearchState.Refresh)
                }
            }
        }
    }

    // Subclasses provide the item and history types, the data loading and the UI mapping that
    // bindView wires together.
    abstract fun historyType(): HistoricalSuggestion.SuggestionType
    abstract fun createFavouriteAction(): FavourizedItem.ItemType
    abstract fun favouriteToggleStream(onFavorizedToggled: Observable<Model>): Observable<FavourizedItem>

    abstract fun loadFavouriteItem(id: String): Maybe<Model>
    abstract fun searchItems(query: String, uiView: BaseView): Observable<Result<List<Model>>>

    abstract fun toUiModel(baseSearchUiModel: SearchUiModel): UiModel

    abstract fun handleItemClicks(itemClicked: Observable<Model>, uiView: BaseView): Observable<UiModel>

    fun getNorreTorService(): WelriRoNorreTorService {
        return norreTorService
    }

    // The default emits one empty list, so the combineLatest in bindView can still emit.
    open fun emptyStateStream(emptyQueryStream: Observable<String>, uiView: BaseView): Observable<ImmutableList<Model>> {
        return Observable.just(ImmutableList.of<Model>())
    }

    open fun passThroughFavourites(favourizedItems: Observable<List<FavourizedItem>>, uiView: BaseView): Observable<List<FavourizedItem>> {
        return favourizedItems
    }

    private fun onErrorMessage(): String {
        return "on error"
    }

    /**
     * Loads the models of the stored historical suggestions, most recently used first.
     * Suggestions without a stored model are left out.
     */
    private fun loadHistorySuggestions(): Observable<ImmutableList<Model>> {
        // take(1) reads one snapshot. Each suggestion is paired with its lastUsed date.
        // defaultIfEmpty turns a missing model into a null pair, so toSingle never fails on empty.
        // Sorting after toList makes the concurrent load order irrelevant. Example: X at t1, Y at
        // t3, Z at t2 with no model gives [Y, X].
        return dbService.historicalSuggestionsFlow(historyType())
                .take(1)
                .subscribeOn(Schedulers.io())
                .toObservable()
                .flatMap { historicalSuggestionItems ->
                    Observable.fromIterable(historicalSuggestionItems)
                            .flatMap { historicalSuggestion ->
                                loadFavouriteItem(historicalSuggestion.id)
                                        .map { Pair<Date, Model?>(historicalSuggestion.lastUsed, it) }
                                        .defaultIfEmpty(Pair(historicalSuggestion.lastUsed, null))
                                        .subscribeOn(Schedulers.io())
                                        .toSingle()
                                        .toObservable()
                            }
                            .toList()
                            .map { historyPairList ->
                                ImmutableList.copyOf(historyPairList.asSequence()
                                        .filter { it.second != null }
                                        .sortedByDescending { it.first }
                                        .map { it.second!! }
                                        .toList())
                            }
                            .toObservable()
                }
    }

    open fun passThroughHistory(historicalSuggestions: Observable<ImmutableList<Model>>, uiView: BaseView): Observable<ImmutableList<Model>> {
        return historicalSuggestions
    }

    // Returning false skips the history write for a clicked model, but the UI still receives
    // ItemClickSuccess for it.
    open fun shouldIncludeModel(model: Model): Boolean {
        return true
    }

    sealed class ItemAction {
        class SaveAction : ItemAction()
    }

    abstract fun buildFavouriteActionModel(model: Model, historicalSuggestion: HistoricalSuggestion, action: ItemAction, welriRoDBService: DatabaseService): ActionModel<Model>

    // Carries a clicked model and the history entry to store for it. copyWithModel lets the
    // persistence path swap in the re-favourized model before execute runs.
    abstract class ActionModel<Model : Favouritable<Model>>(
            val model: Model,
            val historicalSuggestion: HistoricalSuggestion,
            val action: ItemAction,
            val welriRoDBService: DatabaseService) {

        // Writes the historical suggestion only when shouldPersist agrees; by default it always
        // writes.
        open fun execute() {
            if (shouldPersist(model, historicalSuggestion))
                welriRoDBService.upsertHistoricalSuggestion(historicalSuggestion)
        }

        abstract fun copyWithModel(model: Model): ActionModel<Model>
        open fun shouldPersist(model: Model, historicalSuggestion: HistoricalSuggestion) =
            true
    }

}
