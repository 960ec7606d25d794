/*
 * Declares a public top-level logger that LoggerFactory builds, for the provider selector code to
 * share.
 */
package app.preferred.provider

import logging.LoggerFactory

val logger = LoggerFactory.createLogger {}
