/*
 * Resumes a waiting coroutine on the first layout change of the view it listens to, detaching
 * itself first so it fires only once.
 */
package app.ext

import android.view.View
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class LayoutChangeResumer(val continuation: CancellableContinuation<Unit>) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        v?.removeOnLayoutChangeListener(this)
        continuation.resume(Unit)
    }
}
