/*
 * Top-level logger shared by the top-up classes, such as the decorator.
 */
package topup

import mu.KotlinLogging

val logger = KotlinLogging.logger { }
