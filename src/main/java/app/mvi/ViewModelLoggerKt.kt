/*
 * Module-internal logger for view model lifecycle messages, such as onCleared().
 */
package app.mvi

import mu.KotlinLogging

internal val viewModelLogger = KotlinLogging.logger {}
