/*
 * Rx contract for a paged source: refresh and retry complete as Completables, while load state and
 * PagedLists are observed as streams.
 */
package app.paging3

import io.reactivex.Completable
import io.reactivex.Observable
import androidx.paging.PagedList

interface PagedStore<T : Any> {
    fun refresh(): Completable
    fun observeState(): Observable<LoadState>
    fun retry(): Completable
    fun observePages(): Observable<PagedList<T>>
}
