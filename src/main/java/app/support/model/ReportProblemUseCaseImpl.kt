/*
 * Turns the preferred provider's configured report-problem URL into two shared streams: whether
 * reporting is enabled, and a ReportProblemUrl built from that base URL plus tenant, user, locale
 * language and location. Both are derived from urlState, which maps each provider option to an
 * optional URL. For each new URL, switchMap drops the previous combination and combines the four
 * inputs anew. Because of combineLatest, nothing is emitted until each input has emitted at least
 * once. replay(1).refCount() shares one upstream subscription, replays the latest value to new
 * subscribers, and disconnects when the last one leaves.
 */
package app.support.model

import app.account4.UserSession
import app.account4.userIdOf
import app.coroutines.DispatcherSet
import app.location2.Location2
import app.location2.LocationProvider
import app.location2.locationUpdatesOrNull
import app.payment3.LocaleSource
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.ofType
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.rxObservable
import provider.ProviderRepository
import retry2.Option
import com.gojuno.koptional.Optional
import com.gojuno.koptional.Some
import com.gojuno.koptional.toOptional

class ReportProblemUseCaseImpl(
    private val locationProvider: LocationProvider,
    garviVioService: ProviderRepository,
    private val tenantId: Int,
    private val userAccountRepository: UserSession,
    private val localeObserver: LocaleSource,
    private val dispatcherProvider: DispatcherSet,
) : ReportProblemConfig {

    /**
     * Option.None, or a Some whose value or nested reportProblemUrl is null, becomes an empty
     * Optional, so only a non-null URL becomes Some.
     */
    private val urlState = garviVioService.observePreferredProvider().map { option ->
        when (option) {
            is Option.Some -> option.value?.norreTor?.reportProblemUrl
            Option.None -> null
        }.toOptional()
    }.replay(1).refCount()

    /**
     * Only Some states reach this stream, so without a URL observeUrl emits nothing while
     * observeEnabled emits false.
     */
    private val reportProblemData = urlState.ofType<Some<String>>()
        .map { it.value }
        .switchMap { reportProblemUrl ->
            val tenantObs = Observable.just(tenantId)
            val userIdObs = userAccountRepository.stream
            val localeObs = localeObserver.getLocale().asObservable(Dispatchers.Main)
            // Each location update is wrapped in an Optional, so a null update still gives
            // combineLatest a value.
            val locationObs = rxObservable(dispatcherProvider.unconfined) {
                // Stream the user's location updates
                locationProvider.locationUpdatesOrNull(
                    priority = LocationProvider.Priority.PRIORITY_BALANCED_POWER_ACCURACY
                ).collect { send(Optional.toOptional(it)) }
            }

            Observables.combineLatest(
                tenantObs,
                userIdObs,
                localeObs,
                locationObs
            ) { tenant: Int, userSessionState: UserSession.SessionState, locale: Locale, location: Optional<Location2> ->
                val language: String = locale.language
                val userId: String? = userIdOf(userSessionState)

                ReportProblemUrl(
                    baseUrl = reportProblemUrl,
                    tenantId = tenant,
                    userId = userId,
                    location = location.b()?.coordinate,
                    language = language,
                    debug = false
                )
            }
        }.replay(1).refCount().doOnNext {
            // This sits after replay, so the line is logged once per subscriber for each value,
            // replayed values included.
            logger.debug { "reportProblemDataStream called with reportProblemUrl=$it" }
        }

    /**
     * Emits true while a URL is configured and false for every empty state.
     */
    private val reportProblemAvailable = urlState.map { it is Some }.replay(1).refCount()

    override fun observeUrl(): Observable<ReportProblemUrl> {
        return reportProblemData
    }

    override fun observeEnabled(): Observable<Boolean> {
        return reportProblemAvailable
    }
}
