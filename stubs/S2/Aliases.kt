// Short names of AndroidX room (androidx.room).
package S2

typealias r_2 = androidx.room.RoomDatabase
typealias i_2<T> = androidx.room.EntityDeletionOrUpdateAdapter<T>
typealias j_2<T> = androidx.room.EntityInsertionAdapter<T>
typealias x_2 = androidx.room.SharedSQLiteStatement
