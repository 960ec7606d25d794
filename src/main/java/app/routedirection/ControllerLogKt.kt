/*
 * Holds the shared logger that the fragment in this package writes to.
 */
package app.routedirection

import mu.KotlinLogging

internal val controllerLogger = KotlinLogging.logger { }
