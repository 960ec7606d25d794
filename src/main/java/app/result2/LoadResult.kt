/*
 * Models a load as empty, in progress, failed with a throwable, or loaded with data.
 */
package app.result2

sealed class LoadResult<out T> {

    data object Empty : LoadResult<Nothing>()
    data object Loading : LoadResult<Nothing>()
    data class Error(val error: Throwable) : LoadResult<Nothing>()

    data class Loaded<T>(val data: T) : LoadResult<T>()

    /**
     * Empty, yet it lets extension functions be declared on LoadResult.Companion.
     */
    companion object
}
