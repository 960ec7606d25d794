/*
 * Slot contract: claim a slot for a flow, or release it and return waiting continuations.
 */
package app.flow.shared

import kotlin.coroutines.Continuation

internal abstract class AbstractSharedFlowSlot<F> {
    abstract fun tryAllocate(flow: F): Boolean

    abstract fun takeCollectorsToResume(flow: F): Array<Continuation<Unit>?>
}
