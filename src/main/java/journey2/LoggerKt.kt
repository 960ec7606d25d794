/*
 * Package-internal logger shared by the journey2 classes for debug and error output.
 */
package journey2

import mu.KotlinLogging

internal val logger = KotlinLogging.logger { }
