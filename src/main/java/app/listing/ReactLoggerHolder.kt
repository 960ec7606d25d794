/*
 * Declares the internal kotlin-logging logger used by ItemListView's render and react calls.
 */
package app.listing

import mu.KotlinLogging

internal val reactLogger = KotlinLogging.logger {}
