/*
 * Zero-length continuation array that can be shared when there is nothing to resume.
 */
package app.flow.shared

import kotlin.coroutines.Continuation

@JvmField
val EMPTY_STATE_FLOW_ARRAY = arrayOfNulls<Continuation<Unit>?>(0)
