package app.controller

import nu.c_2

/**
 * File-level logger for parent and child restoration; internal keeps it module-private.
 */
internal val restorationLogger = c_2.a {}
