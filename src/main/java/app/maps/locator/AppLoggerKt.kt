package app.maps.locator

import mu.KotlinLogging

/**
 * Package-wide logger that PelvoDexTopicSubscriptionManager uses for its subscription logs.
 */
val logger = KotlinLogging.logger {}
