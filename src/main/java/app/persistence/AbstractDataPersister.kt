/*
 * Adapts a DataStore and DataConverter pair to the Rx DataPersister contract, running each step on
 * the I/O dispatcher. A write encodes, then stores. A load checks that data exists, reads it, then
 * decodes it. Missing or empty data maps to PersistEmpty and I/O errors map to PersistFailure.
 * Subclasses supply store and converter.
 */
package app.persistence

import app.cache.DataPersister
import app.cache.DataPersister.PersistState
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxSingle
import java.io.IOException

abstract class AbstractDataPersister<T, S>(
    private val ioDispatcher: CoroutineDispatcher,
) : DataPersister<T> {

    abstract val store: DataStore<S>
    abstract val converter: DataConverter<T, S>

    /**
     * Encoding or writing failures of any Exception type come back as WriteFailure instead of
     * erroring the Single.
     */
    override fun persist(data: T): Single<DataPersister.WriteResult> = rxSingle(ioDispatcher) {
        try {
            val encoded = converter.encode(data)
            store.write(encoded)
            DataPersister.WriteResult.WriteUnchanged
        } catch (e: Exception) {
            DataPersister.WriteResult.WriteFailure(e)
        }
    }

    override fun flushChanges(): Completable = clearCompletable
    override fun observeState(): Single<DataPersister.PersistState<T>> {
        return loadState
    }

    /**
     * rxSingle is cold, so each subscriber to this one shared Single runs the load again and sees
     * the current stored data.
     */
    private val loadState: Single<PersistState<T>> = rxSingle(ioDispatcher) {
        try {
            if (!store.exists()) return@rxSingle PersistState.PersistEmpty
            val data = store.read()
                ?: return@rxSingle PersistState.PersistEmpty

            try {
                PersistState.PersistSuccess(converter.decode(data))
            } catch (e: IOException) {
                // Unreadable data is removed so later loads start empty
                this@AbstractDataPersister.store.delete()
                PersistState.PersistFailure(e)
            }
        } catch (e: IOException) {
            PersistState.PersistFailure(e)
        }
    }

    private val clearCompletable: Completable = rxCompletable(ioDispatcher) {
        store.delete()
    }
}
