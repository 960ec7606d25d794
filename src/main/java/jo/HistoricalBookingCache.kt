/*
 * Caches historical bookings as JSON rows for paged display. insertItems writes each page at its
 * absolute sorting positions, and dataSourceFactory reads pages back and decodes them. purge or
 * the items Completable wipes the table. All of this goes through the same database queries and
 * Moshi adapter.
 */
package jo

import androidx.paging.DataSource
import app.bookinghistory.BookingHistoryCache
import com.squareup.moshi.Moshi
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.HistoricalBookingDTO
import app.database.AppDatabase
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.await
import app.loader.Loader
import logging.LoggerFactory
import app.paging.QueryDataSourceFactory

private val logger = LoggerFactory.logger { }

class HistoricalBookingCache(
    norreTorDatabase: AppDatabase,
    moshi: Moshi,
) : BookingHistoryCache, Loader {

    private val queries by lazy {
        norreTorDatabase.getVehicleQueries()
    }

    private val adapter by lazy {
        moshi.adapter(HistoricalBookingDTO::class.java)
    }

    /**
     * The paging source reads rows through getAllPaged and is also handed the count2 query and the
     * queries object itself.
     */
    private val pagingFactory = QueryDataSourceFactory(
        queries::getAllPaged,
        queries.count2(),
        queries,
    )

    // Completes after removing all cached bookings
    val items: Completable = Completable.fromAction {
        // The Completable is cold, so every subscription runs clear again on the io scheduler.
        queries.clear()
    }.subscribeOn(Schedulers.io())

    /**
     * Each row's sortingIndex is offset plus index, so a page at offset 20 with 3 items fills
     * positions 20, 21 and 22. Offset 0 first wipes the table, so a fresh first page replaces
     * stale rows.
     */
    override fun insertItems(offset: Int, items: List<HistoricalBookingDTO>): Completable {
        return Completable
            .fromCallable {
                // Failures are logged and swallowed here, so the returned Completable completes
                // even when nothing was written.
                try {
                    // The clear and all the inserts run in one transaction, so they are applied
                    // together.
                    queries.transaction {
                        if (offset == 0) {
                            queries.clear()
                        }
                        items.forEachIndexed { index, booking ->

                            val adapterBooking = adapter.toJson(booking)

                            queries.insert(
                                id = booking.id,
                                sortingIndex = (index + offset).toLong(),
                                bookingResponseJson = adapterBooking
                            )
                        }
                    }
                } catch (throwable: Exception) {
                    logger.error(throwable) { "Error while insert ${items.size} items at offset $offset" }
                }
            }.subscribeOn(Schedulers.io())
    }

    /**
     * There is no subscribeOn here, so the count query runs on whichever thread subscribes.
     */
    override fun count(): Single<Long> {
        return Single.fromCallable {
            queries.count2().executeAsOne()
        }
    }

    /**
     * This suspends until the clear has finished on the io scheduler.
     */
    override suspend fun purge() {
        items.await()
    }

    override fun dataSourceFactory(): DataSource.Factory<Int, HistoricalBookingDTO> {
        return pagingFactory.mapByPage {
            // Rows whose JSON throws or decodes to null are dropped, so a page can hold fewer
            // items than the rows it read.
            it.mapNotNull {
                try {
                    adapter.fromJson(it.bookingResponseJson)
                } catch (exception: Exception) {
                    logger.error(exception) { "Error while mapping entry ${it.bookingResponseJson}" }
                    null
                }
            }
        }
    }
}
