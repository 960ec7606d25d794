/*
 * noOpAction is a package-wide KotlinLogging logger; StopPushObserver logs payload parse failures
 * through it.
 */
package app.stop.push

import mu.KotlinLogging

val noOpAction = KotlinLogging.logger { }
