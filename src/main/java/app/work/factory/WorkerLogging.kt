package app.work.factory

import nu.a_2
import nu.c_2

/**
 * Module-wide logger; AppWorkerFactory uses it to report unmatched worker classes.
 */
internal val logger: a_2 = c_2.a {}
