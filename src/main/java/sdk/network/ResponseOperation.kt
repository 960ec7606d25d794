/*
 * Extends a request operation with the protocol response it received.
 */
package sdk.network

interface ResponseOperation<I: Any, ProtocolRequest : Any, ProtocolResponse : Any> : RequestOperation<I, ProtocolRequest> {
    val response: ProtocolResponse
}
