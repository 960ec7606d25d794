/*
 * Operator that passes its upstream through unchanged, so collecting sends every value straight to
 * the collector. Asking for a different context, capacity or overflow policy yields a new instance
 * over the same upstream flow. By default it uses an optional channel that suspends when full.
 */
package app.flow.shared

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ChannelFlowTransform<T>(
    flow: Flow<T>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = Channel.OPTIONAL_CHANNEL,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : ChannelFlowOperator<T, T>(flow, context, capacity, onBufferOverflow) {
    override fun withContextAndCapacity(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): ChannelFlow<T> =
        ChannelFlowTransform(flow, context, capacity, onBufferOverflow)

    override fun upstream(): Flow<T> = flow

    override suspend fun collectTo(collector: FlowCollector<T>) = flow.collect(collector)
}
