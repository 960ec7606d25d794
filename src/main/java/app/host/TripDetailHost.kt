package app.host

/** The controller hosting a trip panel (trip/TripDetailController.kt): the panel's target controller. */
interface TripDetailHost
