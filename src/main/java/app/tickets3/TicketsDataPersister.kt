/*
 * Stores a keyed ticket list in a SQLDelight database and reads it back through RxJava streams on
 * the IO scheduler. Each ticket becomes a row of id, expiry text and Moshi JSON, while a metadata
 * row holds the key and the server time of the last write. Reading reports empty when no key row
 * exists, writing replaces all ticket rows in one transaction, and flushing clears both tables.
 */
package app.tickets3

import app.cash.sqldelight.db.SqlDriver
import app.cache.DataPersister
import app.cache.DataPersister.WriteResult as PersistResult
import app.cache.DataPersister.PersistState
import app.cache.KeyValue
import app.ticket.db.TicketDatabase
import app.time.ServerTimeProvider
import com.velrilia.tickets.data.api.dto.TicketDTO
import com.velrilia.tickets.domain.TicketsSqlDelightDataPersisterException
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.time.Instant
import com.squareup.moshi.JsonAdapter
import wallet.model.MoshiProvider

/**
 *
 * A [DataPersister] that stores tickets as JSON rows in the ticket database
 */
internal class TicketsDataPersister(
    private val timeService: ServerTimeProvider,
    sqlDriver: SqlDriver
) : DataPersister<KeyValue<String, List<TicketDTO>>> {

    private val moshi by lazy { MoshiProvider.get() }

    private val ticketQueries by lazy { TicketDatabase(sqlDriver).ticketAuxQueries }

    private val metaQueries by lazy {  TicketDatabase(sqlDriver).ticketQueries }

    private val jsonAdapter: JsonAdapter<TicketDTO> by lazy {
        moshi.adapter(TicketDTO::class.java)
    }

    init {
        val database = TicketDatabase.Companion
        // Creates the tables as soon as the object is built; the lazy query objects are only
        // touched later, when a stream is subscribed.
        database.Schema.create(sqlDriver)
    }

    /**
     * Built once, yet fromCallable reruns the queries on each subscription, so every observeState
     * call reads the tables afresh.
     */
    private val loadedData: Single<PersistState<KeyValue<String, List<TicketDTO>>>> =
        Single
            .fromCallable<PersistState<KeyValue<String, List<TicketDTO>>>> {
                val key = metaQueries.selectKey().executeAsOneOrNull()
                if (key == null) {
                    PersistState.PersistEmpty
                } else {
                    // Any decode error, including a null JSON result caught by !!, becomes a
                    // PersistFailure; a failing key query above sits outside this try and reaches
                    // the subscriber as an error.
                    try {
                        val dbModel = ticketQueries.getAll().executeAsList()
                        val dtos: List<TicketDTO> = dbModel.map {
                            jsonAdapter.fromJson(it.json)!!
                        }
                        PersistState.PersistSuccess(
                            TicketsData(
                                dtos,
                                key
                            )
                        )
                    } catch (e: Exception) {
                        PersistState.PersistFailure(
                            TicketsSqlDelightDataPersisterException("Failed loading data", e)
                        )
                    }
                }
            }
            .subscribeOn(Schedulers.io())

    private val persistCompletable: Completable =
        Completable
            .fromCallable {
                ticketQueries.clear()
                metaQueries.clear()
            }
            .onErrorComplete()
            .subscribeOn(Schedulers.io())

    override fun flushChanges(): Completable {
        return persistCompletable
    }

    override fun observeState(): Single<PersistState<KeyValue<String, List<TicketDTO>>>> {
        return loadedData
    }

    override fun persist(data: KeyValue<String, List<TicketDTO>>): Single<PersistResult> {
        return Single
            .fromCallable {
                try {
                    ticketQueries.run {
                        // If anything inside throws, including the server-time read, the
                        // transaction rolls back the clear and inserts, keeping the previous rows.
                        transaction {
                            clear()
                            data?.value?.forEach {
                                insertTicket(
                                    id =it.id,
                                    expiresAt = it.expiresAt.toInstant().toString(),
                                    json = jsonAdapter.toJson(it)!!
                                )
                            }

                            // blockingFirst holds the IO thread until the first server time
                            // arrives, and the millisecond count is then stored as ISO-8601 text
                            // from Instant.toString.
                            val expiryTime = Instant.ofEpochMilli(timeService.serverTimes.blockingFirst().currentTime)
                            metaQueries.insertMetadata(
                                currentTime = expiryTime.toString(),
                                pk = data?.key.orEmpty()
                            )
                        }
                    }
                    PersistResult.WriteUnchanged
                } catch (e: Exception) {
                    PersistResult.WriteFailure(e)
                }
            }
            .subscribeOn(Schedulers.io())
    }
}
