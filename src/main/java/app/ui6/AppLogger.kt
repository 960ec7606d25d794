/*
 * Holds a shared app-wide KotlinLogging logger; its creation lambda does nothing.
 */
package app.ui6

import mu.KotlinLogging

object AppLogger {

    val logger = KotlinLogging.logger {
        noopAction()
    }

    private fun noopAction() {
        // no op
    }
}
