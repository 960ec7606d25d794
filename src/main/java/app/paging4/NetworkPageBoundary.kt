/*
 * Fetches network pages on demand for a paged list, writes them into a PageStorage and publishes
 * progress as a LoadState stream. Each load is a deferred Completable pushed into commandSubject.
 * A single subscription runs a load only when the latest state is not Active, so commands that
 * arrive while a request is in flight are dropped. A request sets Active on subscribe. On success
 * it advances the page and item counters, returns to Idle, inserts the items and may queue another
 * page to catch up with a pre-filled cache. On failure the state becomes Error and the load is
 * kept for retry.
 */
package app.paging4

import androidx.paging.PagedList
import app.paging3.LoadState
import app.paging3.PageStorage
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.velrilia.app.base.utils.entity.PaginatedResponse
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicInteger
import retry2.Result

/**
 *  Simple [PagedList.BoundaryCallback] that retrieves pages and stores them in the given [PageStorage].
 */
internal class NetworkPageBoundary<CachedType : Any, T : Any>(
  private val getData: (pageIndex: Int, pageSize: Int) -> Single<Result<PaginatedResponse<CachedType>>>,
  private val cache: PageStorage<CachedType>,
  private val initialPageNumber: Int,
  private val networkPageSize: Int
) : PagedList.BoundaryCallback<T>() {
  /**
   * Page index for the next request; reset returns it to initialPageNumber.
   */
  private val nextPageIndex = AtomicInteger(initialPageNumber)
  /**
   * Item offset where the next page is inserted; grows by each page's item count.
   */
  private val nextItemIndex = AtomicInteger(0)
  /**
   * Item count the network pages must reach before catch-up loading stops; 0 means no catch-up is
   * needed.
   */
  private val catchupIndex = AtomicInteger(0)
  /**
   * Once true, every load completes without a request until reset.
   */
  private var endReached = false
  private val disposables = CompositeDisposable()

  private enum class LoadCommand {
    FROM_ZERO, FROM_END,
  }

  /**
   * BehaviorRelay replays the latest state, so withLatestFrom has a state for the first command and new
   * subscribers see the current one.
   */
  private val stateSubject: Relay<LoadState> = BehaviorRelay.createDefault(LoadState.Idle(hasCompletedInitialFetch = false))
  val stateObservable: Observable<LoadState> = stateSubject
  /**
   * Last failed load, kept so retry can resubmit it; success, reset and retry clear it.
   */
  @Volatile
  private var pendingLoad: Completable? = null

  /**
   * Receives commands from any thread and feeds them to the single gate subscription set up in
   * init.
   */
  private val commandSubject: PublishRelay<Completable> = PublishRelay.create()

  init {
    // Load commands only run while no load is active
    val subscription: Disposable = commandSubject.withLatestFrom(
      stateObservable,
      BiFunction<Completable, LoadState, Pair<Completable, LoadState>> { load, state -> load to state }
    ).flatMapCompletable { (load: Completable, state: LoadState) ->
      when (state) {
        is LoadState.Active -> {
          // The command is dropped, not queued, so it runs only if it is submitted again after the
          // state leaves Active.
          Completable.complete()
        }
        is LoadState.Idle, is LoadState.Error -> {
          // flatMapCompletable does not wait for a running load; only the Active state blocks, and
          // a load sets it only when its request is subscribed.
          load
        }
      }
    }.subscribe()
    disposables += subscription
  }

  /** Retries the pending request */
  fun retry() {
    // At most one retry per failure, because the stored load is cleared before it is resubmitted.
    pendingLoad?.let { load ->
      pendingLoad = null
      commandSubject.accept(load)
    }
  }

  fun reset() {
    nextPageIndex.set(initialPageNumber)
    nextItemIndex.set(0)
    catchupIndex.set(0)
    endReached = false
    pendingLoad = null
    // Nothing is cleared here; the next page is inserted at item offset 0, which the cache
    // receives as a fresh start.
    commandSubject.accept(createLoadCompletable(LoadCommand.FROM_ZERO))
  }

  /** Called when the last item of the list has been loaded and more data should be fetched */
  override fun onItemAtEndLoaded(itemAtEnd: T) {
    pagingLogger.debug { logItemAtEndLoaded(this, itemAtEnd) }
    commandSubject.accept(createLoadCompletable(LoadCommand.FROM_END))
  }

  /** Called when the first item of the list has been loaded */
  override fun onItemAtFrontLoaded(itemAtFront: T) {
    // Nothing is loaded before the first item
  }

  /** Called when no data is returned initially and new data needs to be retrieved */
  override fun onZeroItemsLoaded() {
    pagingLogger.debug { logZeroItemsLoaded(this) }
    // A catch-up index of 0 means any nextItemIndex already counts as caught up.
    catchupIndex.set(0)
    commandSubject.accept(createLoadCompletable(LoadCommand.FROM_ZERO))
  }

  private fun loadPageCompletable(command: LoadCommand, boundary: NetworkPageBoundary<CachedType, T>): Completable {
    val loadCompletable: Completable
    // endReached is read when the deferred load is subscribed, not when the command was created.
    if (boundary.endReached) {
      pagingLogger.debug { logNoMorePagesToFetch(boundary) }
      loadCompletable = Completable.complete()
    } else {
      val request: Single<Result<PaginatedResponse<CachedType>>> =
        boundary.getData(boundary.nextPageIndex.get(), boundary.networkPageSize)
      val trackedRequest: Single<Result<PaginatedResponse<CachedType>>> =
        request.doOnSubscribe { setLoadingState(command, boundary, it) }
      // The request runs on the io scheduler, so handleLoadResult and the cache write run there
      // unless getData switches threads.
      val scheduledRequest: Single<Result<PaginatedResponse<CachedType>>> = trackedRequest.subscribeOn(Schedulers.io())
      val resultCompletable: Completable =
        scheduledRequest.flatMapCompletable { handleLoadResult(boundary, command, it) }
      // The catch-up index is set before the request, so the first result is already checked
      // against it.
      loadCompletable = boundary.initCatchupIndex(command).andThen(resultCompletable)
    }
    return loadCompletable
  }

  private fun handleLoadResult(
    boundary: NetworkPageBoundary<CachedType, T>,
    command: LoadCommand,
    result: Result<PaginatedResponse<CachedType>>
  ): Completable {
    val paginatedResponse: Completable = when (result) {
      is Result.Success<PaginatedResponse<CachedType>> -> {
        val response: PaginatedResponse<CachedType> = result.value
        val itemUpsertCompletable: Completable
        val numberOfItems: Int = response.content.size
        val pageNumber: Int = response.page.index
        val totalNumberOfPages: Int = response.page.pages
        // page.number is 0-indexed when the initial page number is 0, so 1 is added
        val offset: Int = if (boundary.initialPageNumber == 0) 1 else 0
        // With initialPageNumber 0 and 3 pages, indexes 0, 1 and 2 give 1, 2 and 3 pages
        // downloaded; with initialPageNumber 1, indexes 1, 2 and 3 give the same counts.
        val totalPagesDownloadedIncludingThisNewPage: Int = offset + pageNumber
        pagingLogger.debug {
          logNetworkPageLoaded(boundary, pageNumber, totalPagesDownloadedIncludingThisNewPage, totalNumberOfPages, result)
        }
        // Reaching the reported page total stops all further requests until reset.
        if (totalPagesDownloadedIncludingThisNewPage >= totalNumberOfPages) {
          pagingLogger.debug { logNoMoreNetworkPages(boundary) }
          boundary.endReached = true
        } else {
          boundary.nextPageIndex.set(pageNumber + 1)
        }
        // Idle is published before the insert, so a catch-up command sent afterwards passes the
        // gate.
        boundary.stateSubject.accept(LoadState.Idle(hasCompletedInitialFetch = true))
        boundary.pendingLoad = null
        // Each page takes the offset after the previous one: with 20-item pages the inserts land
        // at 0, 20, 40.
        val currentPageItemIndex: Int = boundary.nextItemIndex.getAndAdd(numberOfItems)
        itemUpsertCompletable = boundary.cache.insertItems(currentPageItemIndex, response.content)
        val catchupCompletable: Completable = boundary.createCatchupCompletable()
        // The catch-up check runs only after the insert completes, against the advanced
        // nextItemIndex.
        itemUpsertCompletable.andThen(catchupCompletable)
      }
      is Result.Failure<PaginatedResponse<CachedType>> -> {
        val throwable: Throwable = result.exception
        // whileRefresh marks failures of FROM_ZERO loads.
        boundary.stateSubject.accept(
          LoadState.Error(
            msg = "Error loading data at page ${boundary.nextPageIndex.get()}",
            error = throwable,
            whileRefresh = command == LoadCommand.FROM_ZERO
          )
        )
        // Stores a new deferred load with the same command, so a retry reads the page index again
        // when it runs.
        boundary.pendingLoad = boundary.createLoadCompletable(command)
        // The error is reported through the state, not the stream, so the gate subscription in
        // init keeps running.
        Completable.complete()
      }
    }
    return paginatedResponse
  }

  private fun setLoadingState(
    command: LoadCommand,
    boundary: NetworkPageBoundary<CachedType, T>,
    disposable: Disposable?
  ) {
    // FROM_ZERO publishes Active.Appending and FROM_END publishes Active.Loading; either one makes
    // the gate drop further commands.
    when (command) {
      LoadCommand.FROM_ZERO -> boundary.stateSubject.accept(LoadState.Active.Appending)
      LoadCommand.FROM_END -> boundary.stateSubject.accept(LoadState.Active.Loading)
    }
  }

  private fun logNetworkPageLoaded(
    boundary: NetworkPageBoundary<CachedType, T>,
    pageIndex: Int,
    pageNumber: Int,
    totalPages: Int,
    result: Result.Success<PaginatedResponse<CachedType>>
  ): Any =
    "Instance: ${System.identityHashCode(boundary)} Got network page at index $pageIndex, (page #$pageNumber/$totalPages). items: ${result.value.content.size}"

  private fun logNoMoreNetworkPages(boundary: NetworkPageBoundary<CachedType, T>): Any =
    "Instance: ${System.identityHashCode(boundary)} No more network pages."

  private fun logNoMorePagesToFetch(boundary: NetworkPageBoundary<CachedType, T>): Any =
    "Instance: ${System.identityHashCode(boundary)} no more network pages to fetch."

  private fun updateCatchupIndex(cacheCount: Long) {
    // Example: 45 cached items and a page size of 20 give a catch-up index of 65.
    this.catchupIndex.set(cacheCount.toInt() + this.networkPageSize)
  }

  /**
   * Deferred so counters and flags are read when the gate runs the load, which lets one
   * Completable be stored and resubmitted.
   */
  private fun createLoadCompletable(command: NetworkPageBoundary.LoadCommand): Completable =
    Completable.defer { loadPageCompletable(command, boundary = this) }

  private fun initCatchupIndex(command: NetworkPageBoundary.LoadCommand): Completable =
    if (command == LoadCommand.FROM_END && this.nextItemIndex.get() == 0) {
      this.cache.count().map(this::updateCatchupIndex).ignoreElement()
    } else {
      Completable.complete()
    }

  private fun NetworkPageBoundary<CachedType, T>.createCatchupCompletable(): Completable =
    Completable.fromCallable { this.catchUpIfNeeded() }

  private fun NetworkPageBoundary<CachedType, T>.catchUpIfNeeded() {
    when {
      this.endReached -> {}
      // With a catch-up index of 65 and 20-item pages, nextItemIndex values of 20, 40 and 60 each
      // queue another FROM_END load; 80 stops it.
      this.nextItemIndex.get() >= this.catchupIndex.get() -> {
        pagingLogger.debug { logCaughtUp(boundary = this) }
      }
      else -> {
        pagingLogger.debug { logCatchUpNeeded(boundary = this) }
        // The state is already Idle at this point, so the gate lets this command through.
        this.commandSubject.accept(this.createLoadCompletable(LoadCommand.FROM_END))
      }
    }
  }

  private fun logCaughtUp(boundary: NetworkPageBoundary<CachedType, T>): Any = "Instance: ${System.identityHashCode(
    boundary
  )} caught up!. Required catchup index= ${
    boundary.catchupIndex.get()
  }, nextPageItemIndex: ${boundary.nextItemIndex.get()}"

  private fun logCatchUpNeeded(boundary: NetworkPageBoundary<CachedType, T>): Any = "Instance: ${System.identityHashCode(
    boundary
  )} catch-up needed. Required catchup index= ${
    boundary.catchupIndex
      .get()
  }, nextPageItemIndex: ${boundary.nextItemIndex.get()}. Loading next page immediately"

  private fun logItemAtEndLoaded(boundary: NetworkPageBoundary<CachedType, T>, item: T): Any =
    "Instance: ${System.identityHashCode(boundary)} onItemAtEndLoaded: $item"

  private fun logZeroItemsLoaded(boundary: NetworkPageBoundary<CachedType, T>): Any =
    "Instance: ${System.identityHashCode(boundary)} onZeroItemsLoaded"
}
