// Short names of AndroidX room's migrations (androidx.room.migration).
package T2

typealias a_2 = androidx.room.migration.AutoMigrationSpec
typealias b_2 = androidx.room.migration.Migration
