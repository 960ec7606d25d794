/*
 * Extension functions let callers write AppDatabase::class.schema() and
 * AppDatabase::class.newDatabase(driver) without referring to AppDatabaseImpl.
 */
package database

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.database.AppDatabase
import kotlin.reflect.KClass

fun KClass<AppDatabase>.schema(): SqlSchema<QueryResult.Value<Unit>> = AppDatabaseImpl.Schema
fun KClass<AppDatabase>.newDatabase(driver: SqlDriver): AppDatabase = AppDatabaseImpl(driver)
