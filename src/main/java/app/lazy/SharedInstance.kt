/*
 * Provides one shared logger, named by KotlinLogging from where it is declared.
 */
package app.lazy

import mu.KotlinLogging

val instance = KotlinLogging.logger {}
