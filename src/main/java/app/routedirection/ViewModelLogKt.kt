/*
 * Holds the shared logger the presenter uses to record stop-loading failures.
 */
package app.routedirection

import mu.KotlinLogging

internal val viewModelLogger = KotlinLogging.logger { }
