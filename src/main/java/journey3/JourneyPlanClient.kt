/*
 * Builds OkHttp GET requests for a server-sent journey-plan event stream from coordinates, a time,
 * a search mode and optional filters.
 */
package journey3

import okhttp3.Request
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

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
    ): Request {
        val urlBuilder = (url + "api-gateway/v6/api/ttools/journey/plan/stream").toHttpUrl().newBuilder()
        val requestBuilder = Request.Builder().addHeader("Accept", "text/event-stream")
        // Coordinates use Double.toString. For example, 59.91 stays 59.91, but 0.0001 becomes
        // 1.0E-4.
        urlBuilder.addQueryParameter("fromLat", fromLat.toString())
        urlBuilder.addQueryParameter("fromLng", fromLng.toString())
        urlBuilder.addQueryParameter("toLat", toLat.toString())
        urlBuilder.addQueryParameter("toLng", toLng.toString())
        // A null value here still adds the parameter name with no value, so it is not skipped.
        urlBuilder.addQueryParameter("fromAddress", fromAddress)
        urlBuilder.addQueryParameter("toAddress", toAddress)
        urlBuilder.addQueryParameter("time", time)
        urlBuilder.addQueryParameter("searchMode", searchMode)
        urlBuilder.addQueryParameter("passengers", passengers)
        urlBuilder.addQueryParameter("properties", properties)
        urlBuilder.addQueryParameter("exclusionFilters", exclusionFilters)
        // Unlike the string options, a null flag leaves the parameter out entirely.
        if (includeUnreachableTrips != null) {
            urlBuilder.addQueryParameter("includeUnreachableTrips", includeUnreachableTrips.toString())
        }
        // No body or method is set, so the request stays a GET with the Accept header for
        // text/event-stream.
        return requestBuilder.url(urlBuilder.build()).build()
    }

    public companion object
}
