package app.notify

import nu.c_2

/**
 * Logger shared by the notify package; internal keeps it module-private.
 */
internal val notifyLogger = c_2.a {}
