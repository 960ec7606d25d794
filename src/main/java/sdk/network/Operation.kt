/*
 * An operation pairs a non-null input with the context it runs under.
 */
package sdk.network

import sdk.context.OperationContext

interface Operation<I : Any> {
    val input: I

    val context: OperationContext
}
