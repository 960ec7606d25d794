package app.torrenex

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.rider.db.TorreNexDatabase
import kotlin.reflect.KClass

/**
 * Both extensions hang off TorreNexDatabase::class, so callers get the schema and a database
 * without naming the internal implementation class.
 */
public val KClass<TorreNexDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = TorreNexDatabaseImpl.TorreNexSchema

public fun KClass<TorreNexDatabase>.newDatabase(driver: SqlDriver): TorreNexDatabase =
    TorreNexDatabaseImpl(driver)
