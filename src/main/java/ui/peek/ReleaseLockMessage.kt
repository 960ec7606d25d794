package ui.peek

import du.a_2

/**
 * A lazy message that formats the releasing text only when a caller invokes it.
 */
class ReleaseLockMessage(
    val from: String,
    val lock: a_2
) : () -> Any?{
    override fun invoke(): Any? {
        return "$from:: Releasing lock! $lock"
    }
}
