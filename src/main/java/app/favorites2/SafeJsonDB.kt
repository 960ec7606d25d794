/*
 * Runs database queries so that a JsonDataException on the first attempt triggers a migration,
 * followed by exactly one retry. The migration loads every stored id and re-fetches each one
 * concurrently on Dispatchers.IO through the subclass's upsert operation. It writes each
 * successful result back with putEntry. Each failure is logged with the shared logger and is not
 * thrown.
 */
package app.favorites2

import com.slack.eithernet.ApiResult
import app.norretor.model.UniqueId
import com.squareup.moshi.JsonDataException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import retry2.Result

abstract class SafeJsonDB<T : Any> {

    abstract suspend fun loadAllEntries(): List<UniqueId>

    protected abstract fun getUpsertOperation(): (suspend (UniqueId) -> ApiResult<out T, *>)

    abstract suspend fun putEntry(identifier: String, dto: T): Result<Unit>

    protected suspend fun migrateJson() {
        withContext(Dispatchers.IO) {
            loadAllEntries().map { entry ->
                val identifier = entry.value
                async {
                    // getUpsertOperation() is invoked once per entry, and the resulting function
                    // is called with the entry's id.
                    when (val result = (getUpsertOperation())(UniqueId(identifier))) {
                        is ApiResult.Success -> {
                            putEntry(identifier, result.value)
                        }
                        is ApiResult.Failure.UnknownFailure -> logger.error(result.error) { "Failed updating json" }
                        is ApiResult.Failure.NetworkFailure -> logger.error(result.error) { "Failed updating json" }
                        is ApiResult.Failure.HttpFailure<*> -> logger.warn { "Failed updating json. Error ${result.code}: ${result.error}" }
                        is ApiResult.Failure.ApiFailure<*> -> logger.warn { "Failed updating json. Error: ${result.error}" }
                    }
                }
            }.awaitAll()
        }
    }

    /**
     * A first-attempt exception other than JsonDataException propagates uncaught, and so does any
     * exception from migrateJson. Only the retry wraps an exception into Result.Failure.
     */
    protected suspend fun <U> safeDBQuery(queryExecution: suspend () -> U): Result<U> {
        try {
            return Result.Success(queryExecution())
        } catch (e: JsonDataException) {
            // Migrate, then try again
            migrateJson()
        }

        return try {
            Result.Success(queryExecution())
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }
}
