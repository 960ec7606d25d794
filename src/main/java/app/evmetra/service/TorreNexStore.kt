package app.evmetra.service

import D3.d_2
import G3.e
import app.payment3.DateConverter
import app.rider.alert.TorreNexProviderDto
import app.rider.db.TorreNexDatabase
import app.rider.db.TorreNexProviderQueries
import app.rider.db.TorreNexQueries
import app.evmetra.TorreNex
import app.evmetra.TorreNexProvider
import com.velrilia.mobility.app.evmetra.data.dto.TorreNexDTO
import io.reactivex.A_2
import io.reactivex.b_2
import io.reactivex.s_2
import io.reactivex.schedulers.Schedulers
import retry2.Result
import tt.O0
import tt.a0
import java.util.Date

/**
 * Every public write returns a Result and catches its own exceptions, except clearAllAsync.
 */
internal class TorreNexStore(driver: d_2) {

    init {
        // Runs on every construction, before any query object exists, so the schema is in place
        // before the first read or write.
        TorreNexDatabase.Schema.create(driver)
    }

    /**
     * Each lazy builds its own TorreNexDatabase over the same driver on first access.
     */
    private val alertQueriesLazy = lazy { TorreNexDatabase(driver).torreNexQueries }
    val alertQueries: TorreNexQueries get() = alertQueriesLazy.value

    private val providerQueriesLazy = lazy { TorreNexDatabase(driver).torreNexProviderQueries }
    val providerQueries: TorreNexProviderQueries get() = providerQueriesLazy.value

    fun replaceAlertsAsync(
        providerId: Long,
        alerts: List<TorreNexDTO>,
    ) = A_2.x {
        // The deletion and the upserts share one transaction, so a failure part-way leaves the
        // previous alerts in place.
        try {
            alertQueries.transaction {
                // First remove any alerts no longer found.
                alertQueries.deleteStaleAlerts(providerId, alerts.map { it.id })

                for (newAlert in alerts.a0()) {
                    alertQueries.updateAlert(
                        title = newAlert.title,
                        heading = newAlert.heading,
                        body = newAlert.body,
                        dateEffective = newAlert.dateEffectiveDisplayText,
                        updatedAt = DateConverter.format(newAlert.updatedAt),
                        isFeatured = newAlert.isFeatured,
                        id = newAlert.id,
                        providerId = providerId,
                    )
                    // Exactly one changed row means the alert already existed. The update never
                    // sets isRead, so a re-synced alert keeps its read state, while a newly
                    // inserted alert starts unread.
                    if (alertQueries.changesQuery().c() == 1L) {
                        continue
                    }

                    alertQueries.insertAlert(
                        id = newAlert.id,
                        providerId = providerId,
                        title = newAlert.title,
                        heading = newAlert.heading,
                        body = newAlert.body,
                        dateEffective = newAlert.dateEffectiveDisplayText,
                        updatedAt = DateConverter.format(newAlert.updatedAt),
                        isRead = false,
                        isFeatured = newAlert.isFeatured,
                    )
                }
            }
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }.subscribeOn(Schedulers.c())

    fun observeProviders(providerId: Long): s_2<List<TorreNex>> =
        alertQueries.selectByProviderId(providerId).e()
            .map { it.b().mapProviderList() }

    fun observeAllAlerts(): s_2<List<TorreNexProvider>> =
        providerQueries.getAll().e()
            .map { it.b().mapAlertList() }

    fun saveProvidersAsync(
        providers: List<TorreNexProviderDto>,
    ) = A_2.x {
        try {
            providerQueries.transaction {
                // First remove any providers no longer found.
                providerQueries.deleteByIds(providers.map { it.id })
                // List position becomes the stored sort, so the third provider in the list is
                // saved with sort 2.
                providers.a0().forEachIndexed { index, provider ->
                    providerQueries.update(
                        name = provider.name,
                        iconUrl = provider.iconUrl,
                        newestAlert = provider.newestAlert?.let { DateConverter.format(it) },
                        emptyResultString = provider.emptyResultString,
                        sort = index.toLong(),
                        id = provider.id,
                    )
                    // Neither update nor insert passes isEnabled or lastViewedAt, so an existing
                    // provider keeps the values set by setProvidersEnabledAsync and
                    // updateLastViewedAsync.
                    if (providerQueries.countChanges().c() != 1L) {
                        providerQueries.insert(
                            id = provider.id,
                            name = provider.name,
                            iconUrl = provider.iconUrl,
                            newestAlert = provider.newestAlert?.let { DateConverter.format(it) },
                            emptyResultString = provider.emptyResultString,
                            sort = index.toLong(),
                        )
                    }
                }
            }
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }.subscribeOn(Schedulers.c())

    // Marks the given alerts as read
    fun dismissAlertsAsync(vararg torreNexIds: String) =
        A_2.x {
            try {
                // All ids are marked in one transaction; calling with no ids changes nothing.
                alertQueries.transaction {
                    for (alertId in torreNexIds) {
                        alertQueries.markAlertRead(true, alertId)
                    }
                }
                Result.Success(Unit)
            } catch (e: Exception) {
                Result.Failure(e)
            }
        }.subscribeOn(Schedulers.c())

    fun updateLastViewedAsync(providerId: LongArray, lastViewedAt: Date) =
        A_2.x {
            try {
                // A single statement with no transaction.
                providerQueries.updateLastViewedAt(DateConverter.format(lastViewedAt), providerId.O0())
                Result.Success(Unit)
            } catch (e: Exception) {
                Result.Failure(e)
            }
        }.subscribeOn(Schedulers.c())

    fun setProvidersEnabledAsync(providerId: LongArray, enable: Boolean) =
        A_2.x {
            try {
                providerQueries.updateEnabled(enable, providerId.O0())
                Result.Success(Unit)
            } catch (e: Exception) {
                Result.Failure(e)
            }
        }.subscribeOn(Schedulers.c())

    fun removeMatchingAlertsAsync(
        providerId: Long,
        selector: (TorreNex) -> Boolean,
    ) = A_2.x {
        try {
            // Both selects and the updates share one transaction, so they see the same rows.
            // Matching alerts are marked read, not deleted.
            alertQueries.transaction {
                val alertIds = alertQueries.selectByProviderId(providerId)
                    .b()
                    .map { it.id }
                val dbAlerts = alertQueries.selectAlertsWithIds(alertIds)
                    .b()

                dbAlerts
                    .filter { selector(it.mapProvider()) }
                    .forEach {
                        alertQueries.markAlertRead(true, it.id)
                    }
            }
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }.subscribeOn(Schedulers.c())

    fun clearAllAsync(): b_2 =
        b_2.o {
            // Exceptions are not turned into a Result here and reach the subscriber instead. The
            // two clears are not wrapped in a transaction.
            providerQueries.clear()
            alertQueries.clear()
        }.subscribeOn(Schedulers.c())

    fun fetchAllAlertsAsync(): A_2<Result<List<TorreNexProvider>>> =
        A_2.x {
            try {
                val posts = providerQueries.getAll()
                    .b()
                    .mapAlertList()
                Result.Success(posts)
            } catch (e: Exception) {
                Result.Failure(e)
            }
        }.subscribeOn(Schedulers.c())

    fun fetchAlertAsync(providerId: Long): A_2<Result<TorreNexProvider?>> =
        A_2.x {
            try {
                // A missing provider gives Success(null), not Failure.
                val post = providerQueries.getById(providerId)
                    .d()
                    ?.mapAlert()
                Result.Success(post)
            } catch (e: Exception) {
                Result.Failure(e)
            }
        }.subscribeOn(Schedulers.c())
}
