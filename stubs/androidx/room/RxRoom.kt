// Stand-in for androidx.room.RxRoom of room-rxjava2 (not served by the registry; room-runtime is): the one
// member the app's DAOs call. A Flowable that runs the query on subscription and again each time Room's
// InvalidationTracker reports a write to one of the tables, on the database's query executor.
package androidx.room

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable

object RxRoom {
    private val NOTHING = Any()

    @JvmStatic
    fun <T : Any> createFlowable(db: RoomDatabase, inTransaction: Boolean, tableNames: Array<String>, callable: Callable<T>): Flowable<T> {
        val scheduler = Schedulers.from(if (inTransaction) db.transactionExecutor else db.queryExecutor)
        val query = Maybe.fromCallable(callable)
        return Flowable.create<Any>({ emitter ->
            val observer = object : InvalidationTracker.Observer(tableNames) {
                override fun onInvalidated(tables: Set<String>) {
                    if (!emitter.isCancelled) emitter.onNext(NOTHING)
                }
            }
            db.invalidationTracker.addObserver(observer)
            emitter.setDisposable(Disposables.fromAction { db.invalidationTracker.removeObserver(observer) })
            emitter.onNext(NOTHING)
        }, BackpressureStrategy.LATEST)
            .subscribeOn(scheduler).unsubscribeOn(scheduler).observeOn(scheduler)
            .flatMapMaybe { query }
    }
}
