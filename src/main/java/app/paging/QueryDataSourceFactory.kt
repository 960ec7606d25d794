/*
 * Adapts a SQLDelight page query and a count query into a Paging DataSource.Factory, passing all
 * three constructor values unchanged to each new QueryPagingSource.
 */
package app.paging

import app.cash.sqldelight.Query
import app.cash.sqldelight.Transacter
import androidx.paging.PositionalDataSource

internal class QueryDataSourceFactory<RowType : Any>(
    private val queryProvider: (limit: Long, offset: Long) -> Query<RowType>,
    private val countQuery: Query<Long>,
    private val transacter: Transacter,
) : androidx.paging.DataSource.Factory<Int, RowType>() {

    /**
     * Paging calls create again after a source is invalidated, so each call returns a fresh
     * source.
     */
    override fun create(): PositionalDataSource<RowType> {
        return QueryPagingSource(queryProvider = queryProvider, countQuery = countQuery, transacter = transacter)
    }
}
