package app.search

import app.mvp.SingleBinder
import io.reactivex.Observable

/** The screen side of a [BaseSearchViewModel]: clicks, favourite toggles and queries in; ui models out through getDisposer(). */
interface SelectionView<Model, UiModel> : SingleBinder<UiModel> {
    fun itemClicks(): Observable<Model>
    fun favouriteToggles(): Observable<Model>
    fun queryChanges(): Observable<String>
}
