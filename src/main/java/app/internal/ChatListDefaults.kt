/*
 * Declares a file-level KotlinLogging logger, visible across the module as defaultAction.
 */
package app.internal

import mu.KotlinLogging

internal val defaultAction = KotlinLogging.logger {

}
