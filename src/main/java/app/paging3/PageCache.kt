package app.paging3

import K2.e_2

interface PageCache<T : Any> : PageStorage<T> {
    fun dataSourceFactory(): androidx.paging.DataSource.Factory<Int, T>
}
