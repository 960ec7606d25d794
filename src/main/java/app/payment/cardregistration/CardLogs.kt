package app.payment.cardregistration

import nu.c_2

/**
 * Top-level logger visible to every file in this package.
 */
val logger = c_2.a { }
