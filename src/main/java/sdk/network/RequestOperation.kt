/*
 * Extends an operation with the protocol-level request built for it.
 */
package sdk.network

interface RequestOperation<I: Any, ProtocolRequest : Any> : Operation<I> {
    val request: ProtocolRequest
}
