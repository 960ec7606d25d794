/*
 * Shared logger for the login2 package, used for screen trace output.
 */
package app.login2

import mu.KLogger
import mu.KotlinLogging

val loginLog: KLogger = KotlinLogging.logger {}
