/*
 * defaultState holds whatever LoggerFactory.logger returns for a block that calls the empty
 * getInitialState.
 */
package checkout

import logging.LoggerFactory

object CheckoutDefaults {

    val defaultState = LoggerFactory.logger {
        getInitialState()
    }

    private fun getInitialState() {
    }
}
