/*
 * Top-level logger; KotlinLogging derives its name from the empty lambda's enclosing class.
 */
package affiliate

import mu.KLogger
import mu.KotlinLogging

val lazyService: KLogger = KotlinLogging.logger {
    Unit
}
