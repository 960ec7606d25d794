package core

import nu.a_2

/**
 * The app's package logger (app/ui6/Logger.kt) under the name the app calls.
 */
object Logger {
    fun get(): a_2 = app.ui6.getLogger()
}
