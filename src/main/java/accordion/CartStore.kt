/*
 * Declares a top-level kotlin-logging logger named store for this package.
 */
package accordion

import mu.KotlinLogging

val store = KotlinLogging.logger {
}
