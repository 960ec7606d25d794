/*
 * Stores validation objects as JSON rows in a SQL database, keyed by a wallet id and the
 * validation type's discriminator. Each cache instance is bound to one wallet id. The nested
 * factory builds these instances, and all of them share one lazily created query object and Moshi
 * adapter. Every database call runs on the default dispatcher. A read that hits malformed JSON
 * deletes that row and returns null, while a write failure is only logged.
 */
package app.wallet.data

import app.coroutines.DispatcherSet
import app.validation.ValidationObjectCache
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import app.cash.sqldelight.db.SqlDriver
import com.velrilia.mobility.app.validation.dto.ValidationObjectDTO
import kotlinx.coroutines.withContext
import validation.ValidationType
import wallet.db.WalletDatabase
import wallet.db.WalletValidationObjectQueries

/**
 * An implementation of a [ValidationObjectCache] which uses a SqlDatabase as a storage
 */
class WalletValidationObjectsDBCache(
    private val id: Long,
    private val walletValidationObjectQueries: WalletValidationObjectQueries,
    private val adapter: JsonAdapter<ValidationObjectDTO>,
    private val dispatchers: DispatcherSet,
) : ValidationObjectCache {

    /**
     * Returns null both when no row matches and when the matched row's JSON column is null.
     */
    override suspend fun fetch(type: ValidationType): ValidationObjectDTO? = withContext(dispatchers.default) {
        val json = walletValidationObjectQueries.getByWalletIdAndType(id, type.discriminator).executeAsOneOrNull()?.validationObjectJson

        try {
            json?.let { adapter.fromJson(it) }.also {
                WalletLogger.logger.debug { "Loading $type: $it" }
            }
        } catch (e: JsonDataException) {
            WalletLogger.logger.error(e) { "Malformed cached json for type $type" }
            // Deleting the bad row means the next fetch for this type finds nothing instead of
            // failing on the same JSON again.
            walletValidationObjectQueries.deleteByWalletIdAndType(id, type.discriminator)
            null
        }
    }

    override suspend fun clear() {
        withContext(dispatchers.default) {
            walletValidationObjectQueries.deleteByWalletId(id)
            WalletLogger.logger.debug { "Cleared cache.." }
        }
    }

    override suspend fun isEmpty(type: ValidationType): Boolean = withContext(dispatchers.default) {
        // The type counts as empty only when the count query returns exactly 0 for this wallet id
        // and discriminator.
        walletValidationObjectQueries.countByWalletIdAndType(id, type.discriminator)
            .executeAsOne()
            .let { it == 0L }
            .also { isEmpty -> WalletLogger.logger.debug { "Cache ${if (isEmpty) "is Empty" else "contains validation objects"} for type $type" } }
    }

    override suspend fun store(type: ValidationType, validationObject: ValidationObjectDTO?) {
        withContext(dispatchers.default) {
            WalletLogger.logger.debug { "Inserting $type: $validationObject" }

            try {
                // A null object is passed on as null JSON. Serialization or insert errors are
                // caught and logged here, so callers never receive them.
                val json = validationObject?.let { adapter.toJson(it) }
                walletValidationObjectQueries.insertOrReplace(id, type.discriminator, json)
            } catch (e: Exception) {
                WalletLogger.logger.error(e) { "Unable to insert validationObject $validationObject" }
            }
        }
    }

    class ValidationObjectDBCacheFactory(driver: SqlDriver, moshi: Moshi, private val dispatchers: DispatcherSet) {
        /**
         * Schema creation and database setup run once, on the first use of create or clearAll, not
         * when the factory is constructed.
         */
        private val queries: WalletValidationObjectQueries by lazy {
            // The schema is created before the database is opened
            WalletDatabase.Schema.create(driver)
            val database = WalletDatabase(driver)
            database.walletValidationObjectQueries
        }
        private val adapter: JsonAdapter<ValidationObjectDTO> by lazy { moshi.adapter(ValidationObjectDTO::class.java) }

        fun create(id: Long): ValidationObjectCache {
            return WalletValidationObjectsDBCache(
                id = id,
                walletValidationObjectQueries = queries,
                adapter = adapter,
                dispatchers = dispatchers,
            )
        }

        suspend fun clearAll() {
            withContext(dispatchers.default) {
                WalletLogger.logger.info { "Clearing all validation objects" }
                // This goes straight to the shared queries, so it is not limited to one wallet id
                // the way clear is.
                queries.clear()
            }
        }
    }
}
