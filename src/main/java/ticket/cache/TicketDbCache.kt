/*
 * Keeps tickets in a SQLDelight table as Moshi JSON rows, one per ticket id with a numeric
 * position, and serves them back for paging. Writes arrive as batches through insertItems, which
 * runs on the io scheduler and wraps each batch in one transaction; a batch at offset 0 wipes the
 * table first. Reads go through QueryDataSourceFactory, which pages with getPage and countTickets,
 * and each row is decoded back into a Ticket by the shared adapter.
 */
package ticket.cache

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.rx2.asObservable
import androidx.paging.DataSource
import app.paging.QueryDataSourceFactory
import app.paging3.PageCache
import app.ticket.ActivationInfo
import app.ticket.Ticket
import app.ticket.db.ExpiredTicketDB
import app.ticket.db.ExpiredTicketQueries
import app.ticket.db.TicketDatabase
import app.ticket.mapping.toTicket
import app.ticket.mapping.toTicketDTO
import com.velrilia.tickets.data.api.dto.TicketDTO
import io.reactivex.Single
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import wallet.model.MoshiProvider

internal class TicketDbCache constructor(driver: SqlDriver) : PageCache<Ticket> {

    /**
     * Although lazy, this is read while pager is built during construction, so schema creation
     * runs when the cache is created.
     */
    private val queries : ExpiredTicketQueries by lazy { createQueries(driver) }
    private val pager: QueryDataSourceFactory<ExpiredTicketDB> =
        QueryDataSourceFactory(
            GetAllPagedReference(queries),
            queries.countTickets(),
            queries)

    private val moshi : Moshi by lazy { createMoshi() }
    private val ticketAdapter : JsonAdapter<TicketDTO> by lazy { createTicketAdapter() }

    /**
     * Failures are logged inside insertInTransaction and not rethrown, so this Completable
     * completes even when the insert fails.
     */
    override fun insertItems(offset: Int, items: List<Ticket>) : Completable {
        return Completable.fromCallable { insertInTransaction(offset, items) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * The count is the number of stored rows, read on subscription and on the subscriber's thread,
     * since no scheduler is set here.
     */
    override fun count() = Single.fromCallable { selectLastOffset() }

    override fun dataSourceFactory(): DataSource.Factory<Int, Ticket> {
        return pager.mapByPage { dbQuery ->  mapEntries(dbQuery)}
    }

    /**
     * Built once with the object; each subscription clears the table again on the io scheduler.
     */
    val clearCompletable: Completable = Completable.fromAction { clearQueries() }
        .subscribeOn(Schedulers.io())

    /**
     * SQLDelight's asObservable emits the full list and emits again when the table is notified of
     * changes.
     */
    fun getAllTickets(): Observable<List<Ticket>> =
        queries.getAll().asObservable(Schedulers.io()).map { mapQuery(it) }


    private fun createMoshi() = MoshiProvider.get()

    private fun createTicketAdapter(): JsonAdapter<TicketDTO> = moshi.adapter(TicketDTO::class.java)

    private fun createQueries(driver: SqlDriver): ExpiredTicketQueries {
            TicketDatabase.Schema.create(driver)
           return TicketDatabase(driver).expiredTicketQueries
    }

    private fun clearQueries() = queries.clear()

    private fun selectLastOffset(): Long {
        return queries.countTickets().executeAsOne()
    }

    /**
     * The transaction makes the clear at offset 0 and all inserts commit together; an exception
     * rolls them back and is only logged.
     */
    private fun insertInTransaction(offset: Int, items: List<Ticket>) {
        try {
            queries.transaction {
                insertBatch(offset, items)
            }
        } catch (e: Exception) {
            TicketLogger.logger.error(e) {"Error while insert ${items.size} items at offset $offset"}
        }

    }

    private fun mapQuery(query: Query<ExpiredTicketDB>): List<Ticket> {
        return query.executeAsList().map { toTicket(it) }
    }

    private fun mapEntries(dbEntries: List<ExpiredTicketDB>): List<Ticket> {
        return dbEntries.map { toTicket(it) }
    }

    private fun toTicket(row :ExpiredTicketDB): Ticket {
        // The !! throws if the stored JSON decodes to null.
        val ticket = ticketAdapter.fromJson(row.ticketJson)!!
        // A set activatedAt becomes an ActivationInfo with false; without it the ticket gets null.
        return ticket.toTicket(ticket.activatedAt?.let { ActivationInfo(it, false) })
    }

    private fun insertBatch(offset: Int, items: List<Ticket>) {
        // A batch at offset 0 starts a fresh list, so the old rows are dropped first
        if (offset == 0) {
            clearQueries()
        }
        // Positions continue from offset: offset 20 with three items writes 20, 21 and 22.
        items.forEachIndexed { t, ticket ->
            val ticketJson = ticketAdapter.toJson(ticket.toTicketDTO())!!
            queries.insertOrReplace((ticket.ticketId), (t+offset).toLong(), ticketJson)
        }

    }

    /**
     * Adapts getPage to the (limit, offset) function the pager calls for each page.
     */
    class GetAllPagedReference constructor(private val queries: ExpiredTicketQueries) :
        Function2<Long,Long, Query<ExpiredTicketDB>> {
        override fun invoke(limit: Long, offset: Long): Query<ExpiredTicketDB> = queries.getPage(limit, offset)
    }
}
