/*
 * Holds the single KotlinLogging logger the paging adapter uses for its debug output.
 */
package app.paging2

import mu.KotlinLogging

internal object PagingLoggerHolder {
    val logger = KotlinLogging.logger {  }
}
