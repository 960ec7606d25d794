/*
 * A () -> Any message that formats the caller and the Mutex being taken when invoked.
 */
package ui.peek

import kotlinx.coroutines.sync.Mutex

class TakeLockMessage(val from: String, val lock: Mutex) : () -> Any? {
    override fun invoke(): Any {
        return "$from:: Taking lock: $lock!"
    }

}
