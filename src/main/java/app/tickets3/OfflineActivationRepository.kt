/*
 * Stores offline ticket activations in a SQLDelight table and exposes them as RxJava streams.
 * Writes, reads, deletes and clearing run on the io scheduler; insert and one-shot read wrap their
 * outcome in Result so errors arrive as Failure values, while delete and clear report errors
 * through the Completable. Rows keep the date as an ApiDates string and the location as three
 * nullable columns, which the read paths turn back into OfflineActivation. The schema is created
 * on first access to the database, and activationsFlowable forces that access while the object is
 * being built.
 */
package app.tickets3

import app.location2.Location2
import app.payment3.ApiDates
import app.ticket.db.OfflineActivatedTicketDB
import app.ticket.db.OfflineActivatedTicketQueries
import app.ticket.db.TicketDatabase
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.rx2.mapToList
import app.cash.sqldelight.rx2.asObservable
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import retry2.Result

class OfflineActivationRepository(driver: SqlDriver) {

    /**
     * Property initializers run in declaration order, so this must stay above activationsFlowable,
     * which reads database during construction.
     */
    private val databaseLazy: Lazy<OfflineActivatedTicketQueries> = lazy {
        createDatabase(driver)
    }

    val database: OfflineActivatedTicketQueries
        get() = databaseLazy.value

    private fun createDatabase(driver: SqlDriver): OfflineActivatedTicketQueries {
        TicketDatabase.Schema.create(driver)
        val databaseContext = TicketDatabase(driver)
        return databaseContext.offlineActivatedTicketQueries
    }

    fun insertActivation(data: OfflineActivation): Single<Result<Unit>> = Single
        .fromCallable {
            val (ticketId, offlineActivatedAt, location) = data
            database.insertOrReplace(
                ticketId,
                ApiDates.format(offlineActivatedAt),
                location?.latitude,
                location?.longitude,
                location?.accuracy?.toDouble()
            )
            // The cast widens the type so onErrorReturn can supply a Failure.
            Result.Success(Unit) as Result<Unit>
        }
        .subscribeOn(Schedulers.io())
        .onErrorReturn { Result.Failure(it) }

    /**
     * fromCallable defers the query, so each subscription reads the table afresh; one parse error
     * fails the whole list rather than a single row.
     */
    val activationsObservable: Single<Result<List<OfflineActivation>>> = Single.fromCallable {
        val activationsDb: List<OfflineActivatedTicketDB> = database.getAll().executeAsList()
        Result.Success(activationsDb.map { activationDb ->
            val date =
                ApiDates.parse(activationDb.offlineActivatedAt)
            val location: Location2? =
                if (activationDb.lat != null && activationDb.lng != null && activationDb.accuracy != null) {
                    Location2(
                        activationDb.lat,
                        activationDb.lng,
                        activationDb.accuracy.toFloat()
                    )
                } else {
                    null
                }
            OfflineActivation(activationDb.id, date, location)
        }) as Result<List<OfflineActivation>>
    }
        .subscribeOn(Schedulers.io())
        .onErrorReturn { Result.Failure(it) }

    /**
     * Has no onErrorReturn, so a failed delete reaches the subscriber as an error.
     */
    fun deleteActivation(ticketId: Long): Completable = Completable.fromAction {
        database.deleteById(ticketId)
    }.subscribeOn(Schedulers.io())


    /**
     * Must be declared before activationsFlowable, whose map call reads this field at
     * construction; the conversion matches activationsObservable.
     */
    private val mapper:  (List<OfflineActivatedTicketDB>) -> List<OfflineActivation> = {
        it.map { activationDb ->
            val date =
                ApiDates.parse(activationDb.offlineActivatedAt)
            val location: Location2? =
                if (activationDb.lat != null && activationDb.lng != null && activationDb.accuracy != null) {
                    Location2(
                        activationDb.lat,
                        activationDb.lng,
                        activationDb.accuracy.toFloat()
                    )
                } else {
                    null
                }
            OfflineActivation(activationDb.id, date, location)
        }
    }

    /**
     * Emits the mapped list on subscription and again whenever the table changes.
     */
    val activationsFlowable: Observable<List<OfflineActivation>> = database
        .getAll()
        .asObservable(Schedulers.io())
        .mapToList()
        .map(mapper)

    /**
     * Each subscription runs the clear again.
     */
    val clearCompletable: Completable = Completable
            .fromAction { database.clear() }
            .subscribeOn(Schedulers.io())
}
