/*
 * Holds the single KotlinLogging logger the search pager uses to report stream errors.
 */
package app.search2

import mu.KotlinLogging

internal object SearchLoggerHolder {
    val logger = KotlinLogging.logger {  }
}
