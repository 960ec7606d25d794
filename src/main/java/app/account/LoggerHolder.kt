/*
 * Provides a logger shared at package level by app.account code.
 */
package app.account

import mu.KotlinLogging

val accountLogger = KotlinLogging.logger {}
