package app.paging4

import nu.c_2

/**
 * Used by InMemoryDataSource to log inserts and snapshots.
 */
internal val cacheLogger = c_2.a {}
