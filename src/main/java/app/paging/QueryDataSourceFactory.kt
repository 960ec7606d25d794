package app.paging

import A3.c_2
import A3.h_2
import K2.y_2

internal class QueryDataSourceFactory<RowType : Any>(
    private val queryProvider: (limit: Long, offset: Long) -> c_2<RowType>,
    private val countQuery: c_2<Long>,
    private val transacter: h_2,
) : androidx.paging.DataSource.Factory<Int, RowType>() {

    /**
     * Each call creates a new QueryPagingSource that shares the same queries and transacter.
     */
    override fun create(): y_2<RowType> {
        return QueryPagingSource(queryProvider = queryProvider, countQuery = countQuery, transacter = transacter)
    }
}
