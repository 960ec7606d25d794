/*
 * Holds the package-internal logger that MapViewModel uses for debug output.
 */
package app.map2

import mu.KotlinLogging

internal val unitLazy = KotlinLogging.logger {}
