/*
 * Module-internal logger that BaseActivity uses for its lifecycle debug output.
 */
package app.ui6

import mu.KotlinLogging

internal val activityScope = KotlinLogging.logger {}
