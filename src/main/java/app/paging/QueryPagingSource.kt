/*
 * Serves rows of SQLDelight queries to a positional paging list. Each load reads the total count
 * and one window of rows inside a single transaction, so the size and the rows agree. The count
 * query is watched from construction, and the latest page query from its load onward. A change
 * under either query invalidates this source, which first unhooks both listeners so the paging
 * library can build a new source.
 */
package app.paging

import app.cash.sqldelight.Query
import app.cash.sqldelight.Transacter
import androidx.paging.PositionalDataSource

/**
 * A positional data source over SQLDelight queries: [countQuery] gives the size, [queryProvider]
 * one page (limit, offset). It invalidates itself when the rows under either query change.
 */
internal class QueryPagingSource<RowType : Any>(
    private val queryProvider: (limit: Long, offset: Long) -> Query<RowType>,
    private val countQuery: Query<Long>,
    private val transacter: Transacter,
) : PositionalDataSource<RowType>(), Query.Listener {

    /**
     * The most recent page query. Only this one is listened to, so earlier pages stop triggering
     * invalidation.
     */
    private var pageQuery: Query<RowType>? = null

    init {
        countQuery.addListener(this)
    }

    override fun queryResultsChanged() {
        invalidate()
    }

    override fun invalidate() {
        countQuery.removeListener(this)
        pageQuery?.removeListener(this)
        super.invalidate()
    }

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<RowType>) {
        // Count, position and rows come from one transaction. A write cannot land between reading
        // the size and reading the window, so the position and count handed to the callback
        // describe the returned rows.
        val (rows, position, count) = transacter.transactionWithResult {
            val count = countQuery.executeAsOne().toInt()
            val position = computeInitialLoadPosition(params, count)
            Triple(load(computeInitialLoadSize(params, position, count), position), position, count)
        }
        callback.onResult(rows, position, count)
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<RowType>) {
        callback.onResult(transacter.transactionWithResult { load(params.loadSize, params.startPosition) })
    }

    private fun load(limit: Int, offset: Int): List<RowType> {
        val query = queryProvider(limit.toLong(), offset.toLong())
        // The old page query's listener is removed before the new one is stored, so at most one
        // page query is watched at a time.
        pageQuery?.removeListener(this)
        query.addListener(this)
        pageQuery = query
        return query.executeAsList()
    }
}
