/*
 * One file-level kotlin-logging logger, exposed inside the module through getLogger.
 */
package app.di.module

import mu.KLogger
import mu.KotlinLogging

/**
 * With an empty lambda, kotlin-logging derives the logger name from the enclosing file's class.
 */
private val logger = KotlinLogging.logger {}

/**
 * Internal visibility limits callers to this module; AppModule uses it for Amplify errors.
 */
internal fun getLogger(): KLogger = logger
