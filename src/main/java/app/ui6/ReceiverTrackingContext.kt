/*
 * Wraps a Context so that every receiver registration passes through a thread-safe set of tracked
 * receivers. Each registerReceiver overload returns null for a null receiver. Otherwise it
 * unregisters that receiver if it is already tracked, registers it with the base context, and then
 * records it. unregisterReceiver reaches the base context only for receivers in the set.
 */
package app.ui6

import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * A [ContextWrapper] that tracks registered BroadcastReceivers: a receiver that is
 * registered again is unregistered first, and only tracked receivers are unregistered.
 */

class ReceiverTrackingContext(base: Context) : ContextWrapper(base) {
    /**
     * Backed by the key set of a ConcurrentHashMap, so calls from different threads can share it;
     * it is created on first use.
     */
    val receivers: MutableSet<BroadcastReceiver> by lazy { createReceiverSet() }

    companion object {
        private fun createReceiverSet(): MutableSet<BroadcastReceiver> {
            return Collections.newSetFromMap(
                    ConcurrentHashMap<BroadcastReceiver, Boolean>()
            )
        }
    }

    fun addReceiver(receiver: BroadcastReceiver) {
        receivers.add(receiver)
    }

    /**
     * Unregisters from the base context before dropping the receiver from the set; a receiver
     * never added here is skipped.
     */
    fun unregisterTracked(receiver: BroadcastReceiver) {
        if (receivers.contains(receiver)) {
            super.unregisterReceiver(receiver)
            receivers.remove(receiver)
        }
    }

    override fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter?): Intent? {
        return if (receiver != null) {
            // Registering with filter A and then with filter B leaves the receiver registered only
            // for B.
            unregisterTracked(receiver)
            // also runs only if super returns normally, so a receiver is not recorded when
            // registration throws.
            super.registerReceiver(receiver, filter).also {
                addReceiver(receiver)
            }
        } else {
            null
        }
    }

    /**
     * A null receiver is ignored instead of being passed to the base context.
     */
    override fun unregisterReceiver(receiver: BroadcastReceiver?) {
        if (receiver != null) {
            unregisterTracked(receiver)
        }
    }

    override fun registerReceiver(
        receiver: BroadcastReceiver?,
        filter: IntentFilter?,
        flags: Int
    ): Intent? {
        return if (receiver != null) {
            unregisterTracked(receiver)
            super.registerReceiver(receiver, filter, flags).also {
                addReceiver(receiver)
            }
        } else {
            null
        }
    }

    override fun registerReceiver(
        receiver: BroadcastReceiver?,
        filter: IntentFilter?,
        broadcastPermission: String?,
        scheduler: Handler?
    ): Intent? {
        return if (receiver != null) {
            unregisterTracked(receiver)
            super.registerReceiver(receiver, filter, broadcastPermission, scheduler)
                .also {
                    addReceiver(receiver)
                }
        } else {
            null
        }
    }

    override fun registerReceiver(
        receiver: BroadcastReceiver?,
        filter: IntentFilter?,
        broadcastPermission: String?,
        scheduler: Handler?,
        flags: Int
    ): Intent? {
        return if (receiver != null) {
            unregisterTracked(receiver)
            super.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags)
                .also {
                    addReceiver(receiver)
                }
        } else {
            null
        }
    }
}
