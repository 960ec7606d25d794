/*
 * Holds key event types as plain Int values, with pass-through ofValue and equalsImpl helpers.
 * KeyDown is 2 and KeyUp is 1.
 */
package key

class KeyEventType {
    companion object {

        val Unknown = ofValue(0)

        val KeyDown = ofValue(2)

        val KeyUp = ofValue(1)

        fun ofValue(value: Int): Int {
            return value
        }

        fun equalsImpl(first: Int, second: Int): Boolean {
            return first == second
        }
    }
}
