/*
 * Package-level logger shared by the sheet code for its debug and warning messages.
 */
package app.norretor.sheet

import mu.KotlinLogging

val logger = KotlinLogging.logger { }
