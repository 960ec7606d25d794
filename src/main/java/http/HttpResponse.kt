/*
 * Response contract: status, headers and body, plus a Summarizable summary.
 */
package http

import core.Summarizable
import http.status.HttpBody
import http.status.HttpHeaders
import http.status.HttpStatus

interface HttpResponse : Summarizable {
    val status: HttpStatus
    val headers: HttpHeaders
    val body: HttpBody
}
