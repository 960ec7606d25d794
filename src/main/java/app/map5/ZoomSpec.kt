/*
 * Two flags: zoomToFit, and animate, which defaults to false.
 */
package app.map5

data class ZoomSpec(
    val zoomToFit: Boolean,
    val animate: Boolean = false
)
