/*
 * Holds the shared logger for the alarm scheduling code and its storage dumps.
 */
package journey2

import mu.KotlinLogging

internal val schedulerLogger = KotlinLogging.logger {}
