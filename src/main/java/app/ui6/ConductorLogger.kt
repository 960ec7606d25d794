package app.ui6

import nu.c_2

object ConductorLogger {

    /**
     * The block passed here performs no action.
     */
    val logger = c_2.a {
        noopAction()
    }

    private fun noopAction() {
        // no op
    }
}

/** The package's name for [ConductorLogger.logger], as BaseConductorActivity calls it. */
internal val conductorLogger = ConductorLogger.logger
