package app.maps.locator

/**
 * Package-wide logger that PelvoDexTopicSubscriptionManager uses for its subscription logs.
 */
val logger = nu.c_2.a {}
