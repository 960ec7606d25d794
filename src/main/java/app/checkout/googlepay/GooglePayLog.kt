package app.checkout.googlepay

import nu.c_2

/**
 * Module-visible logger; GooglePayViewModel logs through this one.
 */
internal val logger = c_2.a {}
