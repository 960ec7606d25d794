package ui.peek

import du.a_2

/**
 * A deferred log message whose text is built only when it is invoked.
 */
class TakeLockMessage(val from: String, val lock: a_2) : () -> Any? {
    override fun invoke(): Any {
        return "$from:: Taking lock: $lock!"
    }

}
