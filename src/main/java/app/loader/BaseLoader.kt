package app.loader

/**
 * Suspends until purging completes; implementations decide what gets purged.
 */
interface BaseLoader {
    suspend fun purge()
}
