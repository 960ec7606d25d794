package core

import mu.KLogger

/**
 * The app's package logger (app/ui6/Logger.kt) under the name the app calls.
 */
object Logger {
    fun get(): KLogger = app.ui6.getLogger()
}
