/*
 * Declares the package-level logger through which the plan-journey deep link handler writes its
 * debug output.
 */
package app.journey2

import mu.KotlinLogging

internal val dispatcher = KotlinLogging.logger {}
