// Stand-in under the renamed package `logging` for the shared kotlin-logging logger the widgets
// import as `logging.scope` (`scope.i { }` = info): a kotlin-logging logger in nu.a_2's shape.
package logging

import mu.KLogger
import mu.KotlinLogging

val scope: KLogger = KotlinLogging.logger("scope")
