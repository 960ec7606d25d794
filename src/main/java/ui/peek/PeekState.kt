/*
 * The four states that peek content holds and passes to onStateChanged.
 */
package ui.peek

enum class PeekState {
    GONE,
    MINIMIZED,
    EXPANDED,
    MOVING
}
