/*
 * A package-internal logger, used by SpacingDecoration for debug output.
 */
package app.ui3

import mu.KLogger
import mu.KotlinLogging

internal val logger : KLogger = KotlinLogging.logger {  }
