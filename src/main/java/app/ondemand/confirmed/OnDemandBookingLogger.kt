/*
 * Provides the file-level logger that OnDemandBookingController passes to its
 * MapLifecycleListener.
 */
package app.ondemand.confirmed

import mu.KotlinLogging

val logger = KotlinLogging.logger { }
