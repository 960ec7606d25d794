/*
 * Holds paged items in memory and serves two roles: the page cache that receives network pages and
 * the factory Paging uses to build data sources. insertItems writes under a lock on the item set,
 * then invalidates the last created source. Paging then calls create again, which snapshots the
 * current items into a new ListPositionalDataSource.
 */
package app.paging4

import androidx.paging.DataSource
import androidx.paging.PositionalDataSource
import app.paging3.PageCache
import io.reactivex.Completable
import io.reactivex.Single

/** A simple in-memory cache for keeping track of items and sharing them between the data sources it creates */
internal class InMemoryDataSource<T : Any> : DataSource.Factory<Int, T>(), PageCache<T> {
  /**
   * An insertion-ordered set drops duplicates by equals: insertItems(0, [a, b]) followed by
   * insertItems(2, [b, c]) leaves [a, b, c].
   */
  private val items: MutableSet<T> = mutableSetOf()

  /**
   * Only the most recently created source is tracked and invalidated.
   */
  private var positionalSource: ListPositionalDataSource<T>? = null

  override fun dataSourceFactory(): DataSource.Factory<Int, T> {
    return this
  }

  override fun insertItems(offset: Int, items: List<T>): Completable = Completable.fromCallable {
    synchronized(this.items) {
      cacheLogger.debug { logInsertItems(offset, items) }
      // Offset 0 marks a fresh first page and replaces all content; any other offset appends, and
      // its value is only logged.
      if (offset == 0) {
        this@InMemoryDataSource.items.clear()
      }
      this@InMemoryDataSource.items.addAll(elements = items)
      // Null until create has run, so early inserts only fill the set.
      positionalSource?.invalidate()
    }
  }

  override fun count(): Single<Long> = Single.fromCallable {
    this.items.size.toLong()
  }


  override fun create(): DataSource<Int, T> {
    cacheLogger.debug { logCurrentData() }
    // The snapshot is copied under the lock, so a concurrent insert cannot change it mid-copy.
    val dataSource = ListPositionalDataSource(snapshotItems())
    positionalSource = dataSource
    return dataSource
  }

  /** Clears the cached items */
  fun clearItems() {
    // Does not invalidate; the current source keeps serving its snapshot until the next
    // invalidation.
    items.clear()
  }

  fun snapshotItems(): List<T> {
    return synchronized(items) { items.toList() }
  }

  class ListPositionalDataSource<T : Any> internal constructor(list: List<T>) :
    PositionalDataSource<T>() {
    /**
     * Private copy, so later changes to the set never reach a source already handed to Paging.
     */
    private val items = ArrayList(list)

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<T>) {
      val totalCount = items.size
      // The PositionalDataSource helpers clamp the requested start and size to totalCount.
      val position = computeInitialLoadPosition(params, totalCount)
      val loadSize = computeInitialLoadSize(params, position, totalCount)
      val sublist = items.subList(position, position + loadSize)
      callback.onResult(sublist, position, totalCount)
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<T>) {
      val startPosition = params.startPosition
      val sublist = items.subList(startPosition, startPosition + params.loadSize)
      callback.onResult(sublist)
    }
  }

  private fun logCurrentData(): Any =
    "current data: ${snapshotItems().toList()}"

  private fun logInsertItems(offset: Int, items: List<T>): String =
    "insert with offset: $offset and items: ${items.toList()}"
}
