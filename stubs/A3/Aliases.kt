// Short package A3 stands for SQLDelight 2's app.cash.sqldelight (see NAMES.md).
package A3

typealias c_2<T> = app.cash.sqldelight.Query<T>
typealias Query<T> = app.cash.sqldelight.Query<T>
typealias h_2 = app.cash.sqldelight.Transacter
typealias j_2 = app.cash.sqldelight.TransacterImpl
typealias TransacterImpl = app.cash.sqldelight.TransacterImpl
typealias k_2 = app.cash.sqldelight.TransactionWithoutReturn
