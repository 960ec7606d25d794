/*
 * Package-internal logger that the view model uses for zoom levels and states.
 */
package ondemand3

import mu.KotlinLogging

internal val logger = KotlinLogging.logger {}
