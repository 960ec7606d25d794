package app.paging

import A3.c_2
import A3.h_2
import K2.y_2

/**
 * A positional data source over SQLDelight queries: [countQuery] gives the size, [queryProvider]
 * one page (limit, offset). It invalidates itself when the rows under either query change.
 */
internal class QueryPagingSource<RowType : Any>(
    private val queryProvider: (limit: Long, offset: Long) -> c_2<RowType>,
    private val countQuery: c_2<Long>,
    private val transacter: h_2,
) : y_2<RowType>(), app.cash.sqldelight.Query.Listener {

    private var pageQuery: c_2<RowType>? = null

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
        pageQuery?.removeListener(this)
        query.addListener(this)
        pageQuery = query
        return query.executeAsList()
    }
}
