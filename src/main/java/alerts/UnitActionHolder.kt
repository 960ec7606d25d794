/*
 * Declares only a private file-level KotlinLogging logger named action.
 */
package alerts

import mu.KotlinLogging

private val action = KotlinLogging.logger {}
