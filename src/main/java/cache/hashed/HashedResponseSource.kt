/*
 * Loads a keyed value for a DataProvider by calling the requester with the key of the data already
 * held, which is null on a first load. The request runs on the io scheduler, and the response is
 * classified in order. A successful body is mapped through successMapper, an HTTP error becomes a
 * failure, code 304 means the held value is still current, and anything else fails. Thrown errors
 * become LoadFailure, so load never emits an error.
 */
package cache.hashed

import app.cache.DataProvider
import app.cache.KeyValue
import com.velrilia.app.base.utils.entity.HashedResponse
import com.velrilia.mobility.app.store.ssg.HashedDataProviderError
import com.velrilia.ssg.retrofit2.SsgResponse
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class HashedResponseSource<T, R : Any>(
        private val requester: (String?) -> Single<SsgResponse<HashedResponse<R>>>,
        private val successMapper: (HashedResponse<R>) -> KeyValue<String, T>
) : DataProvider<KeyValue<String, T>> {

    override fun load(oldData: KeyValue<String, T>?): Single<DataProvider.LoadResult<KeyValue<String, T>>> {
        return requester.invoke(oldData?.key)
                .subscribeOn(Schedulers.io())
                .map(this::toFetchResult)
                .onErrorReturn { this.toErrorResult(it) }
    }

    /**
     * Status 304 is outside 2xx, so it skips the first branch, yet it reaches LoadNotModified only
     * when httpError() is null.
     */
    private fun toFetchResult(ssgResponse: SsgResponse<HashedResponse<R>>): DataProvider.LoadResult<KeyValue<String, T>> {
        return when {
            ssgResponse.response().isSuccessful -> {
                // A null body makes the !! throw inside map, which onErrorReturn then turns into
                // LoadFailure.
                DataProvider.LoadResult.LoadSuccess(successMapper.invoke(ssgResponse.response().body()!!))
            }
            ssgResponse.httpError() != null -> {
                DataProvider.LoadResult.LoadFailure(HashedDataProviderError(ssgResponse.httpError()!!))
            }
            ssgResponse.response().code() == 304 -> {
                DataProvider.LoadResult.LoadNotModified
            }
            else -> {
                // Covers any non-2xx code other than 304 that carries no httpError.
                DataProvider.LoadResult.LoadFailure(HashedDataProviderError())
            }
        }
    }

    private fun toErrorResult(it: Throwable): DataProvider.LoadResult<KeyValue<String, T>> {
        return DataProvider.LoadResult.LoadFailure(it)
    }
}
