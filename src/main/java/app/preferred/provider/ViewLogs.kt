/*
 * A file-level logger shared by PreferredProviderView for its debug and error messages.
 */
package app.preferred.provider

import logging.AppLogger
import mu.KotlinLogging

val logger: AppLogger = KotlinLogging.logger {}
