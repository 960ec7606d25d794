/*
 * A () -> Any? message that formats the caller and the Mutex being released when invoked.
 */
package ui.peek

import kotlinx.coroutines.sync.Mutex

class ReleaseLockMessage(
    val from: String,
    val lock: Mutex
) : () -> Any?{
    override fun invoke(): Any? {
        return "$from:: Releasing lock! $lock"
    }
}
