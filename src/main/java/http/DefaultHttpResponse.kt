/*
 * Immutable response holding status, headers and body, with a summary built from the status line.
 * For example, code 404 with reason "Not Found" gives "HTTP 404 Not Found".
 */
package http

import http.status.HttpBody
import http.status.HttpHeaders
import http.status.HttpStatus

internal data class DefaultHttpResponse(
    override val status: HttpStatus,
    override val headers: HttpHeaders,
    override val body: HttpBody
) : HttpResponse {
    override val summary = "HTTP " + status.code + " " + status.reason
}
