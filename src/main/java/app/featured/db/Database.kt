/*
 * Extension functions on the FeaturedEventDatabase class object that expose the generated schema
 * and build the database implementation.
 */
package app.featured.db

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.zenvino.FeaturedEventDatabase
import kotlin.reflect.KClass

public fun KClass<FeaturedEventDatabase>.schema(): SqlSchema<QueryResult.Value<Unit>> = FeaturedEventDatabaseImpl.Schema

/**
 * Each call constructs a new implementation around the given driver.
 */
public fun KClass<FeaturedEventDatabase>.createDatabase(driver: SqlDriver): FeaturedEventDatabase = FeaturedEventDatabaseImpl(driver)
