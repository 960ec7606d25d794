package journey3

import pu.C_2
import pu.w

public class JourneyPlanClient(public val url: String) {
    /**
     * Builds the request for the journey plan event stream.
     */
    public fun planStream(
        fromLat: Double,
        fromLng: Double,
        toLat: Double,
        toLng: Double,
        fromAddress: String? = null,
        toAddress: String? = null,
        time: String,
        searchMode: String,
        passengers: String? = null,
        properties: String? = null,
        exclusionFilters: String? = null,
        includeUnreachableTrips: Boolean? = null,
    ): C_2 {
        // url is joined by plain concatenation, so it must end with "/"; without it the path runs
        // straight into "api-gateway".
        val urlBuilder = w.j.c(url + "api-gateway/v6/api/ttools/journey/plan/stream").j()
        // Accept text/event-stream asks the server for a server-sent event stream.
        val requestBuilder = C_2.a_2().a("Accept", "text/event-stream")
        // Double.toString switches to E notation below 0.001, so 0.0001 is sent as "1.0E-4".
        urlBuilder.b("fromLat", fromLat.toString())
        urlBuilder.b("fromLng", fromLng.toString())
        urlBuilder.b("toLat", toLat.toString())
        urlBuilder.b("toLng", toLng.toString())
        urlBuilder.b("fromAddress", fromAddress)
        urlBuilder.b("toAddress", toAddress)
        urlBuilder.b("time", time)
        urlBuilder.b("searchMode", searchMode)
        urlBuilder.b("passengers", passengers)
        urlBuilder.b("properties", properties)
        urlBuilder.b("exclusionFilters", exclusionFilters)
        // Checked first because a null Boolean's toString() would send the literal text "null".
        if (includeUnreachableTrips != null) {
            urlBuilder.b("includeUnreachableTrips", includeUnreachableTrips.toString())
        }
        return requestBuilder.x(urlBuilder.c()).b()
    }

    public companion object
}
