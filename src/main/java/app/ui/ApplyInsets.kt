package app.ui

/**
 * Calls [block] with the view's insets each time the window insets reach it, so the view can pad or move
 * itself by them; the insets are passed on to the children.
 */
fun android.view.View.applyInsets(block: android.view.View.(insets: InsetsAccumulator) -> Unit) = applyEdgeToEdgeInsets(block = block)
