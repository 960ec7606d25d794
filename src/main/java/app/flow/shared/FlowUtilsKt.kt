/*
 * Helpers for emitting from flows. One wraps a collector so its emissions carry an emit context,
 * unless it is already one of the wrapping collector types. The other runs a suspend block with
 * another context's thread-local state installed, without dispatching.
 */
package app.flow.shared

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.threadContextElements
import kotlinx.coroutines.internal.updateThreadContext

internal fun <T> FlowCollector<T>.ensureSafeCollector(emitContext: CoroutineContext): FlowCollector<T> {
    return createSafeFlowCollector(emitContext)
}

// Runs block with newContext's thread-local state installed, without dispatching
internal suspend fun <T, V> withContextUndispatched(
    newContext: CoroutineContext,
    value: V,
    countOrElement: Any = threadContextElements(newContext), // can be either context element or count
    block: suspend (V) -> T
): T = suspendCoroutineUninterceptedOrReturn { completion ->
    val oldValue = updateThreadContext(newContext, countOrElement)
    // The finally restores the previous thread-local state even if the block throws, or returns
    // early because it suspended.
    try {
        // Starts the block on the current thread; the completion is wrapped together with
        // newContext.
        block.startCoroutineUninterceptedOrReturn(value, ContextContinuation(completion, newContext))
    } finally {
        restoreThreadContext(newContext, oldValue)
    }
}

internal fun <T> FlowCollector<T>.createSafeFlowCollector(
    emitContext: CoroutineContext
): FlowCollector<T> {
    // Collectors that already wrap emissions are returned as-is, so they are not wrapped twice.
    return when (this) {
        is SafeFlowCollector<*>, is ContextCollector<*> -> this
        else -> EmitContextCollector(this, emitContext)
    }
}
