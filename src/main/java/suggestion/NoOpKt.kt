/*
 * Defines one top-level KotlinLogging logger, created once when this file's class loads.
 */
package suggestion

import mu.KotlinLogging

val NOP = run { KotlinLogging.logger {} }
