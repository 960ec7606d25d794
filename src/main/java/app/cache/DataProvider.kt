/*
 * Defines the contract for loading fresh data as a LoadResult: new data, not modified, or a
 * failure carrying the error.
 */
package app.cache

import io.reactivex.Single

interface DataProvider<T> {
    sealed class LoadResult<out T> {
        final override fun toString(): String =
            when (this) {
                is LoadFailure -> "Failure(value=$error)"
                LoadNotModified -> "NotModified"
                is LoadSuccess -> "Success(value=$value)"
            }

        data object LoadNotModified : LoadResult<Nothing>()
        data class LoadSuccess<out T>(val value: T) : LoadResult<T>()
        data class LoadFailure(val error: Throwable) : LoadResult<Nothing>()
    }

    /**
     * oldData is nullable, so an implementation must handle a call with no previous value to
     * compare against.
     */
    fun load(oldData: T?): Single<LoadResult<T>>
}
