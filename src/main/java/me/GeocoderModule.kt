/*
 * Holds the KotlinLogging logger that GeocoderImpl writes its debug message to.
 */
package me

import mu.KLogger
import mu.KotlinLogging

val geocoderProvider: KLogger = KotlinLogging.logger {}
