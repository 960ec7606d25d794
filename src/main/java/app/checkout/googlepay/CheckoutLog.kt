package app.checkout.googlepay

import nu.c_2

/**
 * File-private logger; nothing outside this file can reach it.
 */
private val logger = c_2.a {}
