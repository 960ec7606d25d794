// Stand-in under the renamed package `logging` for the shared kotlin-logging logger the widgets
// import as `logging.scope` (`scope.info { }`): a kotlin-logging logger (mu.KLogger).
package logging

import mu.KLogger
import mu.KotlinLogging

val scope: KLogger = KotlinLogging.logger("scope")
