/*
 * Declares a single top-level logger for carousel code to share.
 */
package carousel2

import mu.KLogger
import mu.KotlinLogging

val LogCarousel: KLogger = KotlinLogging.logger {}
