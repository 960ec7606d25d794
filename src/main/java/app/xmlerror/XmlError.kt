/*
 * Holds the request id, code and message from an XML error response. Any of the three may be null.
 */
package app.xmlerror

public data class XmlError(
    val requestId: String?,
    val code: String?,
    val message: String?,
)
