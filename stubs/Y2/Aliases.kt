// Short names of AndroidX sqlite (androidx.sqlite.db).
package Y2

typealias g_2 = androidx.sqlite.db.SupportSQLiteDatabase
typealias k_2 = androidx.sqlite.db.SupportSQLiteStatement
