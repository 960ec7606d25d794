package app.paymentmethods.items

import nu.c_2

/**
 * Top-level logger shared by this package; PaymentMethodMenuItem reports unsupported menu clicks
 * through it.
 */
val logger = c_2.a {}
