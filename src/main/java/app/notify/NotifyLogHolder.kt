/*
 * Logger shared by the notify package, named from this file by the empty lambda.
 */
package app.notify

import mu.KotlinLogging

internal val notifyLogger = KotlinLogging.logger {}
