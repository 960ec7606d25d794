/*
 * Package-level logger, used here by the MQTT vehicle observer.
 */
package ondemand.vehicle

import mu.KotlinLogging

internal val logger = KotlinLogging.logger {}
