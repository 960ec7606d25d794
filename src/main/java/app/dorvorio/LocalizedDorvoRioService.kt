/*
 * Wraps another RemoteDataSource so that its capping lists come out localized, while observeResult
 * passes straight through to the delegate. fetchItems hands every caller one shared stream. That
 * stream localizes again whenever the delegate's items or the Localizations change.
 */
package app.dorvorio

import app.di5.RemoteDataSource
import dorvorio.MobileDorvoRioInfo
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import localization.LocalizationService
import localization.Localizations
import retry2.Option
import retry2.Result

class LocalizedDorvoRioService(
        private val delegateService: RemoteDataSource,
        private val localizationService: LocalizationService) : RemoteDataSource {

    override fun observeResult(): Single<Result<Unit>> {
        return delegateService.observeResult()
    }

    override fun fetchItems(): Observable<Option<List<MobileDorvoRioInfo>>> {
        return cachedState
    }

    /**
     * lazy builds the stream on the first fetchItems call. replay(1).refCount() shares one
     * upstream connection and gives late subscribers the last value.
     */
    private val cachedState: Observable<Option<List<MobileDorvoRioInfo>>> by lazy { Observables.combineLatest(delegateService.fetchItems(), localizationService.observe()).map { it.localizeResult() }.replay(1).refCount() }

    private fun Pair<Option<List<MobileDorvoRioInfo>>, Localizations>.localizeResult(): Option<List<MobileDorvoRioInfo>> {
        val (option: Option<List<MobileDorvoRioInfo>>, localizations: Localizations) = this
        return when (option) {
            is Option.Some -> option.copy(option.value.localizeCappings(localizations))
            Option.None -> option
        }
    }
}
