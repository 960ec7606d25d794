/*
 * Reads an Android KeyEvent into plain values: its key code through KeyCodes.fromKeyCode, its
 * action as a KeyEventType, and its Ctrl and Shift flags.
 */
package key

import android.view.KeyEvent

fun keyOf(event: KeyEvent): Long {
    return KeyCodes.fromKeyCode(event.keyCode)
}

fun typeOf(event: KeyEvent): Int {
    // Only ACTION_DOWN and ACTION_UP map to their own types. Any other action gives Unknown, which
    // is 0.
    return when (event.action) {
        KeyEvent.ACTION_DOWN -> KeyEventType.KeyDown
        KeyEvent.ACTION_UP -> KeyEventType.KeyUp
        else -> KeyEventType.Unknown
    }
}

fun isCtrlPressed(event: KeyEvent): Boolean {
    return event.isCtrlPressed
}

fun isShiftPressed(event: KeyEvent): Boolean {
    return event.isShiftPressed
}
