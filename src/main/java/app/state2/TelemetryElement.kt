/*
 * Coroutine context element that opens a state from its StateProvider each time the coroutine
 * resumes on a thread, then closes that same state when the coroutine leaves the thread.
 */
package app.state2

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

class TelemetryElement(val context: StateProvider) :
    AbstractCoroutineContextElement(Key), ThreadContextElement<CloseableState> {
    companion object Key : CoroutineContext.Key<TelemetryElement>

    override fun updateThreadContext(context: CoroutineContext): CloseableState {
        return this.context.state()
    }

    override fun restoreThreadContext(context: CoroutineContext, oldState: CloseableState) {
        oldState.close()
    }
}
