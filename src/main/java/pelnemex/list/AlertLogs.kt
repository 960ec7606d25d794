/*
 * Creates one logger for the alert items' debug lines.
 */
package pelnemex.list

import mu.KotlinLogging

internal val alertLogger = KotlinLogging.logger {}
