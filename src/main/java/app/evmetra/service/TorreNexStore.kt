/*
 * Keeps alerts and their providers in a SQLDelight database, with reactive reads and write
 * operations that run on the RxJava io scheduler. The constructor creates the schema on the
 * driver, and the two query sets are built lazily on first use. Each write other than
 * clearAllAsync is a Single that catches exceptions and emits Result.Failure instead of signalling
 * an error. Alert and provider syncs run inside a transaction: they delete by the incoming ids,
 * then upsert by trying an update and inserting only when the change count shows no row was
 * updated.
 */
package app.evmetra.service

import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.rx2.asObservable
import app.payment3.ApiDates as DateConverter
import app.rider.alert.TorreNexProviderDto
import app.rider.db.TorreNexDatabase
import app.rider.db.TorreNexProviderQueries
import app.rider.db.TorreNexQueries
import app.evmetra.TorreNex
import app.evmetra.TorreNexProvider
import com.velrilia.mobility.app.evmetra.data.dto.TorreNexDTO
import io.reactivex.Single
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import retry2.Result
import java.util.Date

internal class TorreNexStore(driver: SqlDriver) {

    init {
        // This runs in init, before any query property can be read, so the tables are set up ahead
        // of the first query.
        TorreNexDatabase.Schema.create(driver)
    }

    /**
     * Each lazy builds its own TorreNexDatabase over the same driver on first access.
     */
    private val alertQueriesLazy = lazy { TorreNexDatabase(driver).alertQueries }
    val alertQueries: TorreNexQueries get() = alertQueriesLazy.value

    private val providerQueriesLazy = lazy { TorreNexDatabase(driver).providerQueries }
    val providerQueries: TorreNexProviderQueries get() = providerQueriesLazy.value

    /**
     * The work is deferred: nothing touches the database until the returned Single is subscribed.
     */
    fun replaceAlertsAsync(
        providerId: Long,
        alerts: List<TorreNexDTO>,
    ) = Single.fromCallable {
        try {
            // The transaction makes the delete and every upsert atomic; an exception rolls it back
            // and reaches the catch, which turns it into Failure.
            alertQueries.transaction {
                // First remove any alerts no longer found.
                alertQueries.deleteStaleAlerts(providerId, alerts.map { it.id })

                for (newAlert in alerts.filterNotNull()) {
                    alertQueries.updateAlert(
                        title = newAlert.title,
                        heading = newAlert.heading,
                        body = newAlert.body,
                        dateEffective = newAlert.dateEffectiveDisplayText,
                        updatedAt = DateConverter.format(newAlert.updatedAt),
                        isFeatured = newAlert.featured,
                        id = newAlert.id,
                        providerId = providerId,
                    )
                    // changes() reports the rows affected by the last statement. For example, an
                    // id already stored gives 1 and the loop continues, while a new id gives 0 and
                    // falls through to the insert.
                    if (alertQueries.changes().executeAsOne() == 1L) {
                        continue
                    }

                    // New alerts start unread; updateAlert above never sets isRead, so an alert
                    // already marked read stays read across refreshes.
                    alertQueries.insertAlert(
                        id = newAlert.id,
                        providerId = providerId,
                        title = newAlert.title,
                        heading = newAlert.heading,
                        body = newAlert.body,
                        dateEffective = newAlert.dateEffectiveDisplayText,
                        updatedAt = DateConverter.format(newAlert.updatedAt),
                        isRead = false,
                        isFeatured = newAlert.featured,
                    )
                }
            }
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }.subscribeOn(Schedulers.io())

    /**
     * asObservable re-emits whenever SQLDelight reports a change to the queried table, and each
     * emission re-runs the query and maps the rows.
     */
    fun observeProviders(providerId: Long): Observable<List<TorreNex>> =
        alertQueries.getByProviderId(providerId).asObservable()
            .map { it.executeAsList().mapProviderList() }

    fun observeAllAlerts(): Observable<List<TorreNexProvider>> =
        providerQueries.getAll().asObservable()
            .map { it.executeAsList().mapAlertList() }

    fun saveProvidersAsync(
        providers: List<TorreNexProviderDto>,
    ) = Single.fromCallable {
        try {
            providerQueries.transaction {
                // First remove any providers no longer found.
                providerQueries.deleteByIds(providers.map { it.id })
                // The list position after filterNotNull is stored as sortingIndex, so the third
                // non-null provider gets 2.
                providers.filterNotNull().forEachIndexed { index, provider ->
                    providerQueries.update(
                        name = provider.name,
                        iconUrl = provider.iconUrl,
                        newestAlert = provider.newestAlert?.let { DateConverter.format(it) },
                        noAlertsText = provider.emptyResultString,
                        sortingIndex = index.toLong(),
                        id = provider.id,
                    )
                    // An update leaves isEnabled and lastViewedAt alone, so existing providers
                    // keep those settings; only providers that did not update are inserted.
                    if (providerQueries.countChanges().executeAsOne() != 1L) {
                        providerQueries.insert(
                            id = provider.id,
                            name = provider.name,
                            iconUrl = provider.iconUrl,
                            newestAlert = provider.newestAlert?.let { DateConverter.format(it) },
                            noAlertsText = provider.emptyResultString,
                            sortingIndex = index.toLong(),
                        )
                    }
                }
            }
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }.subscribeOn(Schedulers.io())

    // Marks the given alerts as read
    fun dismissAlertsAsync(vararg torreNexIds: String) =
        Single.fromCallable {
            try {
                // A single transaction, so either all the given ids are marked read or none are;
                // with no ids it does nothing.
                alertQueries.transaction {
                    for (alertId in torreNexIds) {
                        alertQueries.markAlertRead(true, alertId)
                    }
                }
                Result.Success(Unit)
            } catch (e: Exception) {
                Result.Failure(e)
            }
        }.subscribeOn(Schedulers.io())

    fun updateLastViewedAsync(providerId: LongArray, lastViewedAt: Date) =
        Single.fromCallable {
            try {
                // One statement covers the whole id list, so no transaction is needed; the date is
                // written in the same DateConverter format that mapAlert parses.
                providerQueries.updateLastViewedAt(DateConverter.format(lastViewedAt), providerId.toList())
                Result.Success(Unit)
            } catch (e: Exception) {
                Result.Failure(e)
            }
        }.subscribeOn(Schedulers.io())

    fun setProvidersEnabledAsync(providerId: LongArray, enable: Boolean) =
        Single.fromCallable {
            try {
                // The same enable flag is applied to every id in one update.
                providerQueries.updateEnabled(enable, providerId.toList())
                Result.Success(Unit)
            } catch (e: Exception) {
                Result.Failure(e)
            }
        }.subscribeOn(Schedulers.io())

    fun removeMatchingAlertsAsync(
        providerId: Long,
        selector: (TorreNex) -> Boolean,
    ) = Single.fromCallable {
        try {
            alertQueries.transaction {
                // Collects this provider's alert ids, then loads the rows for those ids; each row
                // is mapped to TorreNex only so the selector can test it.
                val alertIds = alertQueries.getByProviderId(providerId)
                    .executeAsList()
                    .map { it.id }
                val dbAlerts = alertQueries.getAlertsWithIdsAcrossProviders(alertIds)
                    .executeAsList()

                dbAlerts
                    .filter { selector(it.mapProvider()) }
                    .forEach {
                        // Matching alerts are marked read rather than deleted.
                        alertQueries.markAlertRead(true, it.id)
                    }
            }
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }.subscribeOn(Schedulers.io())

    /**
     * Unlike the other writes, failures are not wrapped in Result; they reach the subscriber as
     * onError.
     */
    fun clearAllAsync(): Completable =
        Completable.fromAction {
            providerQueries.clear()
            alertQueries.clear()
        }.subscribeOn(Schedulers.io())

    /**
     * A one-time snapshot, unlike observeAllAlerts, which keeps emitting after each change.
     */
    fun fetchAllAlertsAsync(): Single<Result<List<TorreNexProvider>>> =
        Single.fromCallable {
            try {
                val posts = providerQueries.getAll()
                    .executeAsList()
                    .mapAlertList()
                Result.Success(posts)
            } catch (e: Exception) {
                Result.Failure(e)
            }
        }.subscribeOn(Schedulers.io())

    fun fetchAlertAsync(providerId: Long): Single<Result<TorreNexProvider?>> =
        Single.fromCallable {
            try {
                // A missing id yields Success(null); if more than one row matches,
                // executeAsOneOrNull throws, and the catch reports that as Failure.
                val post = providerQueries.getById(providerId)
                    .executeAsOneOrNull()
                    ?.mapAlert()
                Result.Success(post)
            } catch (e: Exception) {
                Result.Failure(e)
            }
        }.subscribeOn(Schedulers.io())
}
