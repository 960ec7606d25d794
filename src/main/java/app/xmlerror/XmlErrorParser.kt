package app.xmlerror

import errors.ServiceError
import xml.xmlStreamReader

/**
 * Parses an XML error response payload into its error details.
 */
public fun parseError(payload: ByteArray): ServiceError {
    val awsError = XmlErrorDeserializer.deserialize(xmlStreamReader(payload))
    // ServiceError takes code, message, requestId, an order unlike XmlError's fields.
    return ServiceError(awsError.code, awsError.message, awsError.requestId)
}
