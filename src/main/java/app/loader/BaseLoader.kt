package app.loader

/**
 * Suspends until loading completes; implementations decide what gets loaded.
 */
interface BaseLoader {
    suspend fun load()
}
