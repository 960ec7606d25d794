package app.country

import app.country.model.CountryUiModel
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

/** The country picker as CountryViewModel binds to it. */
interface CountryView {
    fun uiReactions(): Function<Observable<CountryUiModel>, Disposable>
}
