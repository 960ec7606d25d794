package app.pin.change

import nu.a_2
import nu.c_2

/**
 * File-level logger for missing PINs and unexpected result bundles.
 */
val logger: a_2 = c_2.a {}
