// Short package E3 stands for SQLDelight's android-driver (app.cash.sqldelight.driver.android), whose
// stand-in is stubs/app/cash/sqldelight/driver/android/AndroidSqliteDriver.kt.
package E3

typealias d_2 = app.cash.sqldelight.driver.android.AndroidSqliteDriver
