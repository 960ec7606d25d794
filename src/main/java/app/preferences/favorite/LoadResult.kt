package app.preferences.favorite

/**
 * Represents the result state of loading/saving preferred products.
 */
sealed class LoadResult {
    object Idle : LoadResult()
    /**
     * The error defaults to null, so a failure may carry no cause.
     */
    data class Failure(val error: Throwable? = null) : LoadResult()
    object Loading : LoadResult()
}
