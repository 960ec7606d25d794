/*
 * Heights a bottom navigation takes up at its sides and centre.
 */
package app.ui

data class BottomNavigationInsets(
    val sidesPx: Int,
    val centerPx: Int,
) {

    val centerOffset: Int by lazy(mode = LazyThreadSafetyMode.NONE) {
        centerPx - sidesPx
    }
}
