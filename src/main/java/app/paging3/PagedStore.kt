package app.paging3

import io.reactivex.Completable
import io.reactivex.Observable
import K2.o_2

interface PagedStore<T : Any> {
    fun refresh(): Completable
    fun observeState(): Observable<LoadState>
    fun retry(): Completable
    fun observePages(): Observable<o_2<T>>
}
