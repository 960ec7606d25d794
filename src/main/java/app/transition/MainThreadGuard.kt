/*
 * Throws MainThreadException unless called on the thread that owns the main Looper, comparing the
 * threads by identity.
 */
package app.transition

import android.os.Looper

internal object MainThreadGuard {
    fun ensureMainThread() {
        if (Looper.getMainLooper().thread !== Thread.currentThread()) {
            throw MainThreadException("Methods that affect the view hierarchy can can only be called from the main thread.")
        }
    }
}
