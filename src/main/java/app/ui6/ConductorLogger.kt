package app.ui6

import mu.KotlinLogging

object ConductorLogger {

    /**
     * The block passed here performs no action.
     */
    val logger = KotlinLogging.logger {
        noopAction()
    }

    private fun noopAction() {
        // no op
    }
}

/** The package's name for [ConductorLogger.logger], as BaseConductorActivity calls it. */
internal val conductorLogger = ConductorLogger.logger
