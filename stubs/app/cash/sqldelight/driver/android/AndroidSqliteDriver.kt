// Stand-in for SQLDelight's android-driver (app.cash.sqldelight:android-driver, not served by the registry):
// AndroidSqliteDriver over android.database.sqlite (SQLiteOpenHelper), the members the app calls.
package app.cash.sqldelight.driver.android

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteProgram
import app.cash.sqldelight.Query
import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement
import app.cash.sqldelight.db.SqlSchema

class AndroidSqliteDriver private constructor(private val openHelper: SQLiteOpenHelper) : SqlDriver {

    /**
     * Unlike SQLDelight's driver, this constructor takes no open-helper factory, cache size,
     * no-backup-directory flag or window size. It also opens the file through the framework
     * SQLiteOpenHelper instead of androidx.sqlite.
     */
    constructor(
        schema: SqlSchema<QueryResult.Value<Unit>>,
        context: Context,
        name: String? = null,
        vararg callbacks: AfterVersion,
    ) : this(Helper(schema, context, name, callbacks))

    private class Helper(
        val schema: SqlSchema<QueryResult.Value<Unit>>,
        context: Context,
        name: String?,
        val callbacks: Array<out AfterVersion>,
    ) : SQLiteOpenHelper(context, name, null, schema.version.toInt()) {
        override fun onCreate(db: SQLiteDatabase) {
            schema.create(AndroidSqliteDriver(db))
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            schema.migrate(AndroidSqliteDriver(db), oldVersion.toLong(), newVersion.toLong(), *callbacks)
        }
    }

    private var fixedDb: SQLiteDatabase? = null

    private constructor(db: SQLiteDatabase) : this(NoHelper) {
        fixedDb = db
    }

    private object NoHelper : SQLiteOpenHelper(null, null, null, 1) {
        override fun onCreate(db: SQLiteDatabase) = Unit
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }

    private val database: SQLiteDatabase get() = fixedDb ?: openHelper.writableDatabase

    private val transactions = ThreadLocal<Transacter.Transaction>()
    private val listeners = linkedMapOf<String, MutableSet<Query.Listener>>()

    override fun addListener(vararg queryKeys: String, listener: Query.Listener) {
        synchronized(listeners) { queryKeys.forEach { listeners.getOrPut(it) { linkedSetOf() }.add(listener) } }
    }

    override fun removeListener(vararg queryKeys: String, listener: Query.Listener) {
        synchronized(listeners) { queryKeys.forEach { listeners[it]?.remove(listener) } }
    }

    override fun notifyListeners(vararg queryKeys: String) {
        val toNotify = linkedSetOf<Query.Listener>()
        synchronized(listeners) { queryKeys.forEach { listeners[it]?.let(toNotify::addAll) } }
        toNotify.forEach(Query.Listener::queryResultsChanged)
    }

    override fun newTransaction(): QueryResult<Transacter.Transaction> {
        val enclosing = transactions.get()
        val transaction = Tx(enclosing)
        transactions.set(transaction)
        if (enclosing == null) database.beginTransactionNonExclusive()
        return QueryResult.Value(transaction)
    }

    override fun currentTransaction(): Transacter.Transaction? = transactions.get()

    private inner class Tx(override val enclosingTransaction: Transacter.Transaction?) : Transacter.Transaction() {
        override fun endTransaction(successful: Boolean): QueryResult<Unit> {
            if (enclosingTransaction == null) {
                if (successful) database.setTransactionSuccessful()
                database.endTransaction()
            }
            transactions.set(enclosingTransaction)
            return QueryResult.Unit
        }
    }

    /**
     * The identifier is ignored here, so every call compiles its SQL afresh, whereas SQLDelight's
     * driver keeps an LRU cache of statements keyed by it.
     */
    override fun execute(
        identifier: Int?,
        sql: String,
        parameters: Int,
        binders: (SqlPreparedStatement.() -> Unit)?,
    ): QueryResult<Long> {
        val statement = database.compileStatement(sql)
        statement.use {
            binders?.invoke(Binder(it))
            return QueryResult.Value(it.executeUpdateDelete().toLong())
        }
    }

    /**
     * As in execute, identifier is ignored and nothing is cached.
     */
    override fun <R> executeQuery(
        identifier: Int?,
        sql: String,
        mapper: (SqlCursor) -> QueryResult<R>,
        parameters: Int,
        binders: (SqlPreparedStatement.() -> Unit)?,
    ): QueryResult<R> {
        val args = arrayOfNulls<Any?>(parameters)
        binders?.invoke(ArgsBinder(args))
        val cursor = database.rawQueryWithFactory({ _, masterQuery, editTable, query ->
            args.forEachIndexed { i, v -> bind(query, i, v) }
            android.database.sqlite.SQLiteCursor(masterQuery, editTable, query)
        }, sql, null, null)
        cursor.use { return mapper(Cursor2(it)) }
    }

    override fun close() {
        fixedDb?.close() ?: openHelper.close()
    }

    private class Binder(val program: SQLiteProgram) : SqlPreparedStatement {
        override fun bindBytes(index: Int, bytes: ByteArray?) = bind(program, index, bytes)
        override fun bindLong(index: Int, long: Long?) = bind(program, index, long)
        override fun bindDouble(index: Int, double: Double?) = bind(program, index, double)
        override fun bindString(index: Int, string: String?) = bind(program, index, string)
        override fun bindBoolean(index: Int, boolean: Boolean?) = bind(program, index, boolean?.let { if (it) 1L else 0L })
    }

    private class ArgsBinder(val args: Array<Any?>) : SqlPreparedStatement {
        override fun bindBytes(index: Int, bytes: ByteArray?) { args[index] = bytes }
        override fun bindLong(index: Int, long: Long?) { args[index] = long }
        override fun bindDouble(index: Int, double: Double?) { args[index] = double }
        override fun bindString(index: Int, string: String?) { args[index] = string }
        override fun bindBoolean(index: Int, boolean: Boolean?) { args[index] = boolean?.let { if (it) 1L else 0L } }
    }

    private class Cursor2(val cursor: Cursor) : SqlCursor {
        override fun next(): QueryResult<Boolean> = QueryResult.Value(cursor.moveToNext())
        override fun getString(index: Int) = if (cursor.isNull(index)) null else cursor.getString(index)
        override fun getLong(index: Int) = if (cursor.isNull(index)) null else cursor.getLong(index)
        override fun getBytes(index: Int) = if (cursor.isNull(index)) null else cursor.getBlob(index)
        override fun getDouble(index: Int) = if (cursor.isNull(index)) null else cursor.getDouble(index)
        override fun getBoolean(index: Int) = if (cursor.isNull(index)) null else cursor.getLong(index) == 1L
    }
}

// SQLDelight binds are 0-based; SQLite's are 1-based.
private fun bind(program: SQLiteProgram, index: Int, value: Any?) {
    when (value) {
        null -> program.bindNull(index + 1)
        is ByteArray -> program.bindBlob(index + 1, value)
        is Long -> program.bindLong(index + 1, value)
        is Double -> program.bindDouble(index + 1, value)
        is String -> program.bindString(index + 1, value)
        else -> error("Unsupported bind value $value")
    }
}
