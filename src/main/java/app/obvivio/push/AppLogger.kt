package app.obvivio.push

import nu.c_2

/**
 * One logger for this file set; internal keeps it out of other modules.
 */
internal val logger = c_2.a {}
