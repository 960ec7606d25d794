package app.norretor.suggestion

import nu.c_2

/**
 * Logger for this controller's UI streams and reactions.
 */
object UiLogHolder {
    val uiLogger = c_2.a { }
}
