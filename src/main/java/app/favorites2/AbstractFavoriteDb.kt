/*
 * Wraps a DataCache of favorites in suspend calls that each switch to the subclass's dispatcher
 * before touching the cache. Writes return Result, so callers get failures as values. Reads of
 * full rows go through safeDBQuery. clear and loadAllEntries let exceptions propagate.
 */
package app.favorites2

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.norretor.model.UniqueId
import favorites.Favorite
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import retry2.Result

abstract class AbstractFavoriteDb<DTO : Any> : SafeJsonDB<DTO>() {
    abstract val dispatcher: CoroutineDispatcher
    abstract val dao: DataCache<DTO>

    /**
     * Saves every given favorite in one call. Any throwable from the cache becomes Result.Failure
     * instead of escaping.
     */
    suspend fun setAll(vararg dto: Favorite<DTO>): Result<Unit> = withContext(dispatcher) {
        try {
            dao.saveAll(*dto)
            Result.Success(Unit)
        } catch (e: Throwable) {
            Result.Failure(e)
        }
    }

    suspend fun clear() {
        withContext(dispatcher) {
            dao.clear()
        }
    }

    override suspend fun putEntry(identifier: String, dto: DTO): Result<Unit> = withContext(dispatcher) {
        try {
            dao.putById(dto, identifier)
            Result.Success(Unit)
        } catch (e: Throwable) {
            Result.Failure(e)
        }
    }

    override suspend fun loadAllEntries(): List<UniqueId> = withContext(dispatcher) {
        // Ids for which UniqueId.fromAggregateId returns null are dropped, so the list can be
        // shorter than the stored rows.
        dao.observeIds().executeAsList().mapNotNull { UniqueId.fromAggregateId(it) }
    }

    suspend fun streamAll(): Result<Flow<List<Favorite<DTO>>>> = safeDBQuery {
        // The rows are read once here, so outdated JSON throws inside safeDBQuery and is migrated
        // before the stream is handed out.
        withContext(dispatcher) { dao.getAll().executeAsList() }
        // mapToList runs the query again on the dispatcher each time the table changes and emits a
        // fresh list.
        dao.getAll().asFlow().mapToList(dispatcher)
    }

    suspend fun getOrNull(key: String): Result<Favorite<DTO>?> = safeDBQuery {
        withContext(dispatcher) {
            dao.observeById(key).executeAsOneOrNull()
        }
    }

    suspend fun delete(identifier: String): Result<Unit> = withContext(dispatcher) {
        try {
            dao.removeById(identifier)
            Result.Success(Unit)
        } catch (e: Throwable) {
            Result.Failure(e)
        }
    }
}
