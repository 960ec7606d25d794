/*
 * Defines a top-level logger named cache, built by LoggerFactory.of with an empty lambda.
 */
package app.validation

import logging.LoggerFactory

val cache = LoggerFactory.of {}
