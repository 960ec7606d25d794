/*
 * Callbacks for reaching the minimized, expanded and gone states.
 */
package ui.peek

interface PeekListener {

    fun onMinimize()

    fun onExpand()
    fun onGone()
}
