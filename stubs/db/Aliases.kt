// Renamed package `db` = SQLDelight 2's runtime (app.cash.sqldelight, in the pom); rx/query/* (left out: a copy of its
// rxjava2 extensions). Its nested Query.Listener is written as app.cash.sqldelight.Query.Listener.
package db

typealias Query<RowType> = app.cash.sqldelight.Query<RowType>
