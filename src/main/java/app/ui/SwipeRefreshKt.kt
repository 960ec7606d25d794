package app.ui

import android.util.TypedValue
import androidx.core.view.ViewCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ext.resolveColor

/**
 * Sets the color scheme of the swipe refresh layout view to the themed colors.
 */
fun SwipeRefreshLayout.setColorSchemeThemeColors() {
    // One TypedValue is shared by both lookups. Each color is returned as an Int before the next
    // lookup overwrites it.
    val value = TypedValue()
    setColorSchemeColors(
        this.resolveColor(
            com.google.android.material.R.attr.colorSecondary,
            value,
            true
        ),
        this.resolveColor(
            androidx.appcompat.R.attr.colorPrimary,
            value,
            true
        )
    )
}

/**
 * Sets the refresh action to the swipe refresh layout view,
 * and adds it as an accessibility action to the root view.
 *
 * @param contentDescription The content description of the action.
 * @param onRefresh The action to perform when the refresh is triggered.
 * @return The accessibility action id.
 * */
fun SwipeRefreshLayout.setRefreshActionWithMessage(contentDescription: String, onRefresh: () -> Unit): Int {
    setOnRefreshListener { onRefresh() }
    // The action is registered on rootView, not on this layout. It calls onRefresh directly and
    // returns true to report it as handled. The returned id is needed to remove the action later.
    return ViewCompat.addAccessibilityAction(rootView, contentDescription) { _, _ ->
        onRefresh()
        true
    }
}
