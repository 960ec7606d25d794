/*
 * Extends a response operation with an output value.
 */
package sdk.network

interface TypedOperation<I : Any, O : Any, ProtocolRequest : Any, ProtocolResponse: Any> : ResponseOperation<I, ProtocolRequest, ProtocolResponse> {
    val output: Any
}
