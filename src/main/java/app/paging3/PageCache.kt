/*
 * Extends page storage with a Paging DataSource.Factory keyed by Int.
 */
package app.paging3

import androidx.paging.DataSource

interface PageCache<T : Any> : PageStorage<T> {
    fun dataSourceFactory(): androidx.paging.DataSource.Factory<Int, T>
}
