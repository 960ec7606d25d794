/*
 * Tracks a shared flow's subscribers by handing each one a slot from a lazily grown array, with
 * all bookkeeping done under a lock on the instance. allocateSlot finds a slot that accepts this
 * flow and grows the array when it is full. freeSlot lowers the count and resumes the
 * continuations the slot hands back once the lock is released. The optional subscription-count
 * state flow is made on first request and adjusted after each allocate or free, outside the lock.
 */
package app.flow.shared

import kotlin.coroutines.resume
import kotlinx.coroutines.flow.StateFlow

internal abstract class AbstractSharedFlow<S : AbstractSharedFlowSlot<*>> {
    /**
     * Stays null until the first allocateSlot call.
     */
    var slots: Array<S?>? = null // allocated when needed
        private set

    var subscriberCount = 0
        private set

    /**
     * Index where the next slot search starts, so searches continue round-robin instead of
     * rescanning from zero.
     */
    private var nextSlot = 0

    private var subscriptionCountState: SubscriptionCountState? = null

    /**
     * Created on first call and seeded with the current subscriber count, so later adjustments
     * start from the right value.
     */
    fun getSubscriptionCount(): StateFlow<Int> = synchronized(this) {
        subscriptionCountState ?: SubscriptionCountState(subscriberCount).also { subscriptionCountState = it }

    }

    public fun allocateSlot(): S {
        // Actually create slot under lock
        val (slot, subscriptions) = synchronized(this) {
            val oldSlots = slots
            val curSlots: Array<S?> = when {
                oldSlots == null -> createSlotArray(2)
                // Doubles when every slot is taken: with 2 slots and 2 subscribers the array
                // becomes size 4, and the new entries are null.
                subscriberCount >= oldSlots.size -> oldSlots.copyOf(oldSlots.size * 2)
                else -> oldSlots
            }
            slots = curSlots

            var index = nextSlot
            var slot: S
            // Walk the slots from the last position, wrapping around, until one accepts this flow
            do {
                // Empty entries get a slot object on first visit and keep it for reuse.
                slot = curSlots[index] ?: createSlot().also {
                    curSlots[index] = it
                }
                index++
                if (index >= curSlots.size) index = 0
            } while (!(slot as AbstractSharedFlowSlot<Any>).tryAllocate(this))
            // Resume the next search just past the slot that was taken.
            nextSlot = index
            subscriberCount++
            Pair(slot, subscriptionCountState)
        }

        // Adjusted outside the lock, after the count has changed.
        subscriptions?.adjust(1)
        return slot
    }

    /**
     * Frees a slot that was previously allocated via [allocateSlot] and resumes
     * the continuations that the slot hands back.
     */
    public fun freeSlot(slot: S) {
        val (updateCount, cont) = synchronized(this) {
            val updateCount = --subscriberCount
            val subscriptions = subscriptionCountState
            // With no subscribers left, the next search starts again at index 0.
            if (updateCount == 0) nextSlot = 0
            Pair(subscriptions, (slot as AbstractSharedFlowSlot<Any>).takeCollectorsToResume(this))
        }

        // Resumed only after the lock is released; null entries are skipped.
        for (continuation in cont) {
            continuation?.resume(Unit)
        }

        updateCount?.adjust(-1)
    }

    abstract fun createSlot(): S
    abstract fun createSlotArray(size: Int): Array<S?>
}
