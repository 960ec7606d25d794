/*
 * Caches paged featured events in a local database, storing each event as a JSON row. insertItems
 * writes one page inside a transaction on the io scheduler, and a page at offset 0 first clears
 * the table. dataSourceFactory and getAllEntries decode rows back into Event through the Moshi
 * adapter.
 */
package event.data

import androidx.paging.DataSource
import app.event.mapping.toDomain
import app.event.mapping.toDto
import app.zenvino.FeaturedEventDatabase
import app.zenvino.FeaturedEventQueries
import app.zenvino.FeaturedEventRecord
import app.paging.QueryDataSourceFactory
import app.paging3.PageCache
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.velrilia.mobility.app.event.service.impl.api.dto.EventDTO
import event.model.Event
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class EventLocalDataSource(eventDataBase: FeaturedEventDatabase, moshi: Moshi) : PageCache<Event> {

    private val database: FeaturedEventQueries by lazy(LazyThreadSafetyMode.PUBLICATION) { eventDataBase.featuredEventQueries }
    private val pagingSource: QueryDataSourceFactory<FeaturedEventRecord> =
        QueryDataSourceFactory(queryProvider = database::selectPaged, countQuery = database.countEvents(), database)
    private val jsonAdapter: JsonAdapter<EventDTO> by lazy(LazyThreadSafetyMode.PUBLICATION) { moshi.adapter(EventDTO::class.java) }
    /**
     * The Completable is cold, so the table is cleared on each subscription, not at construction.
     */
    private val initializer: Completable = Completable.fromAction(::clearAll).subscribeOn(Schedulers.io())

    private fun clearAll() = database.clear()

    /**
     * Has no subscribeOn, so the query runs on the subscriber's thread, unlike insertItems.
     */
    override fun count(): Single<Long> = Single.fromCallable(::countAll)

    private fun countAll() = database.countEvents().executeAsOne()

    override fun insertItems(offset: Int, items: List<Event>): Completable =
        Completable.fromCallable { insertItemsSafely(offset, items) }
            .subscribeOn(Schedulers.io())

    /** Clears the entries when offset is 0; entry ids are offset + index so the order of items is kept. */
    private fun insertItemsSafely(offset: Int, items: List<Event>) = try {
        database.transaction {
            // The clear happens inside the same transaction, so a failing insert also undoes the
            // clear.
            if (offset == 0) clearAll()
            items.forEachIndexed { index, event ->
                val value = jsonAdapter.toJson(event.toDto())
                database.insertOrReplace(
                    id = event.id,
                    sortingIndex = index + offset.toLong(),
                    eventJson = value
                )
            }
        }
    } catch (e: Exception) {
        // The exception is swallowed after logging, so the returned Completable completes even
        // when nothing was written.
        EventLog.logger.error(e) { "Error while insert ${items.size} items at offset $offset" }
    }

    fun getAllEntries(): List<Event> = database.getAll()
        .executeAsList()
        .mapNotNull {
            // Rows that fail to decode are dropped here. mapToEvents lets the same failure
            // propagate to the paging source instead.
            try {
                decodeEntry(it)
            } catch (e: Exception) {
                EventLog.logger.error { "Error while mapping entry ${it.eventJson}" }
                null
            }
        }

    override fun dataSourceFactory(): DataSource.Factory<Int, Event> =
        pagingSource.mapByPage(::mapToEvents)

    private fun mapToEvents(dbEntries: List<FeaturedEventRecord>): List<Event> =
        dbEntries.map { decodeEntry(it) }

    private fun decodeEntry(it: FeaturedEventRecord) =
        requireNotNull(jsonAdapter.fromJson(it.eventJson)).toDomain()

    fun getInitializer(): Completable = initializer
}
