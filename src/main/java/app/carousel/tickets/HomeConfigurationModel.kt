package app.carousel.tickets

/**
 * The home screen's configuration that LaunchModule.provideFeatureToggle hands out (its default:
 * carousel empty screen and "no ticket" section shown, no carousel types, products removed beyond
 * 1000 m) and HomeController injects. Written from those callers: no
 * file in the tree held it. Nothing reads carouselTypes yet, so its element type is the carousel's
 * name.
 */
data class HomeConfiguration(
    val showCarouselEmptyScreen: Boolean,
    val showNoTicketSectionInCalendarInbox: Boolean,
    val carouselTypes: List<String>,
    val maxProductRemoveDistance: Double
)
