/*
 * Persists on-demand agreement DTOs as JSON keyed by id and reads them back decoded, either once
 * by id or as a Flow that tracks table changes. Writes and one-shot reads switch to
 * Dispatchers.IO. insertOrReplace and getByIds report their outcome through Result instead of
 * throwing, while clear and deleteById let exceptions propagate.
 */
package jo

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.squareup.moshi.Moshi
import com.velrilia.mobility.app.norretor.ondemand.data.api.agreement.dto.OnDemandAgreementDTO
import app.database.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import logging.LoggerFactory
import retry2.Result

private val logger = LoggerFactory.logger { }

class OnDemandAgreementDB(
    norreTorDatabase: AppDatabase,
    moshi: Moshi,
) {

    private val queries by lazy {
        norreTorDatabase.getRouteQueries()
    }

    /**
     * With PUBLICATION, concurrent first calls may each build an adapter, but only the first
     * result is kept and used.
     */
    private val adapter by lazy(LazyThreadSafetyMode.PUBLICATION) {
        moshi.adapter(OnDemandAgreementDTO::class.java)
    }

    suspend fun clear() = withContext(Dispatchers.IO) {
        queries.clear()
    }

    suspend fun insertOrReplace(vararg items: OnDemandAgreementDTO): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // All the items go in one transaction, so if any encode or insert throws, the
            // transaction is rolled back and the error is returned as Result.Failure.
            queries.transaction {
                items.forEach { item ->
                    val id = item.id
                    val json = adapter.toJson(item)
                    queries.insert(id, json)
                }
            }
            Result.Success(Unit)
        } catch (throwable: Throwable) {
            logger.error(throwable) { "insertOrReplace" }
            Result.Failure(throwable)
        }
    }

    suspend fun deleteById(id: Long) = withContext(Dispatchers.IO) {
        queries.deleteById(id)
    }

    /**
     * asFlow emits once when collected and again on each change notification for the query, and
     * mapToList reruns the query on Dispatchers.IO each time.
     */
    fun getAll(): Flow<List<OnDemandAgreementDTO>> {
        return queries
            .getAll()
            .asFlow()
            .mapToList(Dispatchers.IO)
            .map {
                logger.debug { "items: $it" }
                it.mapNotNull { item ->
                    try {
                        // requireNotNull turns a null decode into an exception, so null and
                        // malformed rows are both skipped with a warning instead of failing the
                        // flow.
                        requireNotNull(adapter.fromJson(item.agreementJson))
                    } catch (throwable: Throwable) {
                        logger.warn { "item: ${item.agreementJson} could not be parsed" }
                        null
                    }
                }
            }
    }

    suspend fun getByIds(vararg ids: Long): Result<List<OnDemandAgreementDTO>> = withContext(Dispatchers.IO) {
        val rawItems = queries.getByIds(ids.asList()).executeAsList()
        // Fewer rows than requested ids means the lookup fails before any decoding. For example,
        // ids 1, 2, 3 with two rows found gives Failure.
        return@withContext if (rawItems.size < ids.size) {
            Result.Failure(IllegalArgumentException("Not all the agreements required in ids:${ids.contentToString()} were found"))
        } else {
            try {
                // A single undecodable row fails the whole call, unlike getAll, which skips such
                // rows.
                Result.Success(rawItems.map { requireNotNull(adapter.fromJson(it.agreementJson)) })
            } catch (throwable: Throwable) {
                Result.Failure(throwable)
            }
        }
    }

}
