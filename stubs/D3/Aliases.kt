// Short package D3 stands for SQLDelight 2's app.cash.sqldelight.db (see NAMES.md).
package D3

typealias d_2 = app.cash.sqldelight.db.SqlDriver
typealias SqlDriver = app.cash.sqldelight.db.SqlDriver
typealias QueryResult<T> = app.cash.sqldelight.db.QueryResult<T>
typealias SqlSchema<T> = app.cash.sqldelight.db.SqlSchema<T>
typealias SqlCursor = app.cash.sqldelight.db.SqlCursor
typealias AfterVersion = app.cash.sqldelight.db.AfterVersion
