/*
 * Holds the parameters for a report-problem web page and builds its query string. buildBaseUrl
 * writes the fixed parameters, and the stop and trip builders append their optional ones.
 */
package app.support.model

import app.model.Coordinate
import java.net.URLEncoder

data class ReportProblemUrl(
    val baseUrl: String,
    val tenantId: Int,
    val channel: String = "app",
    val userId: String?,
    val location: Coordinate?,
    val language: String,
    val debug: Boolean
) {

    /**
     * Adds '&' only when the builder does not already end with one, so back-to-back calls before a
     * parameter still insert a single separator.
     */
    private fun StringBuilder.appendSeparator() {
        if (!endsWith("&")) {
            this.append("&")
        }
    }

    /**
     * Returns the StringBuilder rather than a String so that the stop and trip builders can keep
     * appending to it. With tenantId 5 and language en, the query starts with
     * '?tenantId=5&channel=app&language=en'.
     */
    fun buildBaseUrl(colorHex: String) =
        StringBuilder().apply {
            append(baseUrl)
            append("?tenantId=$tenantId")
            append("&channel=$channel")
            append("&language=$language")
            append("&color=${colorHex}")
            append("&debug=$debug")
            if (userId != null) {
                appendSeparator()
                append("userId=$userId")
            }
            if (location != null) {
                appendSeparator()
                append("location=${location.latitude},${location.longitude}")
            }
        }

    fun buildStopUrl(
        stopId: String?,
        colorHex: String
    ): String =
        buildBaseUrl(colorHex).apply {
            if (stopId != null) {
                appendSeparator()
                append("stopId=${stopId}")
            }
        }.toString()

    fun buildTripUrl(
        routeId: String?,
        tripId: String?,
        tripHeadsign: String?,
        colorHex: String
    ): String =
        buildBaseUrl(colorHex).apply {
            appendSeparator()
            if (routeId != null) {
                appendSeparator()
                // Trip values are form-encoded as UTF-8 by URLEncoder, so a headsign such as North
                // Gate is sent as North+Gate.
                append("routeId=${URLEncoder.encode(routeId, "UTF-8")}")
            }
            if (tripId != null) {
                appendSeparator()
                append("tripId=${URLEncoder.encode(tripId, "UTF-8")}")
            }
            if (tripHeadsign != null) {
                appendSeparator()
                append("tripHeadsign=${URLEncoder.encode(tripHeadsign, "UTF-8")}")
            }
        }.toString()
}
