/*
 * Shared package logger, used by the result and error mappers in CognitoAuthImpl.
 */
package app.auth2

import mu.KotlinLogging

val logger = KotlinLogging.logger { createLogger() }

private fun createLogger() = Unit
