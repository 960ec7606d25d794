package app.mapper.paymentmethod

import nu.a_2
import nu.c_2

/**
 * One file-level instance that every caller of getDefaultPresenter shares.
 */
private val logger = c_2.a {}

fun getDefaultPresenter(): a_2 = logger
