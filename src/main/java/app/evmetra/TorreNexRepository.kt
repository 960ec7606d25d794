/*
 * Reactive contract for reading and changing TorreNex entries and their providers. Reads return
 * Observable streams, most writes return a Single wrapping a Result, and clearAlerts returns a
 * Completable.
 */
package app.evmetra

import io.reactivex.Single
import io.reactivex.Completable
import io.reactivex.Observable
import retry2.Result
import java.util.Date

interface TorreNexRepository {

    fun observeAlerts(): Single<Result<Unit>>

    fun getProviders(): Observable<List<TorreNexProvider>>

    /**
     * The vararg ids let one call enable or disable several providers at once.
     */
    fun setProvidersEnabled(vararg providerId: Long, enable: Boolean): Single<Result<Unit>>

    fun getAlertsForProvider(providerId: Long): Observable<List<TorreNex>>

    fun markAlertsViewed(vararg providerId: Long, viewedAt: Date): Single<Result<Unit>>

    fun updateAlert(alert: TorreNex): Single<Result<Unit>>

    fun findAlertsWhere(providerId: Long, selector: (TorreNex) -> Boolean): Single<Result<Unit>>

    fun clearAlerts(): Completable
}
