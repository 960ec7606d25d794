/*
 * File-level logger returned by getDefaultPresenter; PaymentMenuController logs result bundles
 * with it.
 */
package app.mapper.paymentmethod

import mu.KLogger
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

fun getDefaultPresenter(): KLogger = logger
