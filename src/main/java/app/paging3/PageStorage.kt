/*
 * Rx storage contract that inserts items at an offset and reports the stored count.
 */
package app.paging3

import io.reactivex.Single
import io.reactivex.Completable

interface PageStorage<T : Any> {
    fun insertItems(offset: Int, items: List<T>): Completable

    fun count(): Single<Long>
}
