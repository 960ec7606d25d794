/*
 * Provider names with their string values. Every provider resolves to the same details URL, and
 * any provider other than GO_LINK also logs a warning.
 */
package app.journey.display

enum class ProviderEnum(val providerName: String) {
    DART("DART"),
    GO_LINK("GO_LINK"),
    GO_POOL("GO_POOL"),
    UNKNOWN("UNKNOWN");

    fun getDetailsUrl(): String = detailsUrlFor(this)

    companion object {
        const val GO_LINK_INFO_URL = "https://transit.example/on-demand"

        fun detailsUrlFor(provider: ProviderEnum): String {
            return when (provider) {
                GO_LINK -> GO_LINK_INFO_URL
                else -> {
                    // The warning records the fallback, while the same GO_LINK link is still
                    // returned, so callers always get a URL.
                    LogHolder.logger.warn {
                        "Itinerary.ProviderEnum.getDetailsUrl unsupported provider=$provider, defaulting to $GO_LINK"
                    }
                    GO_LINK_INFO_URL
                }
            }
        }
    }
}
