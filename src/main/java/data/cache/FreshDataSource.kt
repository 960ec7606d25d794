/*
 * Adapts a fetch to a data provider: each load maps success to loaded data and failure to a load
 * failure, and it ignores the old data passed in.
 */
package data.cache

import app.cache.DataProvider
import app.cache.DataProvider.LoadResult
import io.reactivex.Single
import retry2.Result

class FreshDataSource<T>(
    private val getFreshData: Single<Result<T>>
) : DataProvider<T> {

    override fun load(oldData: T?): Single<LoadResult<T>> = getFreshData.map {
        when (it) {
            is Result.Success -> LoadResult.LoadSuccess<T>(it.value)
            is Result.Failure -> LoadResult.LoadFailure(it.exception)
        }
    }
}
