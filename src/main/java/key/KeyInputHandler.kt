/*
 * A node that takes KeyEvents through two Boolean-returning hooks, onPreKeyEvent and onKeyEvent.
 */
package key

import node.Node
import android.view.KeyEvent

interface KeyInputHandler : Node {
    fun onPreKeyEvent(event: KeyEvent): Boolean
    fun onKeyEvent(event: KeyEvent): Boolean
}
