package app.ui

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import app.design.AppColors
import app.design.StringRes
import app.ext.sendFocusEventDelayed
import androidx.core.view.children

/**
 * Set the navigation button to the [Toolbar] view, and set the content description for accessibility.
 * Set the navigation to up.
 *
 * @param onClickHandler the click action to perform
 */
fun Toolbar.setUpNavigation(onClickHandler: (view: View?) -> Unit) {
    setNavigationIcon(AppColors.navigateUpIcon)
    setNavigationOnClickListener(onClickHandler)
    setNavigationContentDescription(StringRes.navigateUp)
}

/**
 * Set the navigation button to the [Toolbar] view, and set the content description for accessibility.
 * Set the navigation to close.
 *
 * @param onClickHandler the click action to perform
 */
fun Toolbar.setCloseNavigation(onClickHandler: (view: View?) -> Unit) {
    setNavigationIcon(AppColors.closeIcon)
    setNavigationOnClickListener(onClickHandler)
    setNavigationContentDescription(StringRes.close)
}

/**
 * Set the title of the [Toolbar] view, and set the content description for accessibility.
 *
 * @param title the title to set
 */
fun Toolbar.setToolbarTitle(title: String) {
    setTitle(title)
    // The toolbar's own description also becomes the title.
    contentDescription = title
    // Only TextViews whose text equals the title exactly are passed to ViewCompat.w0.
    val ids = this.children
    for (id in ids) {
        if (id is TextView) {
            if (id.text == title) {
                ViewCompat.setImportantForAccessibility(id, 2)
            }
        }
    }
}

/**
 * Set the title of the [Toolbar] view, and set the content description for accessibility.
 *
 * @param titleResId the title resource id to set
 */
fun Toolbar.setToolbarTitleRes(titleResId: Int) {
    // Delegates to the announcing variant, so unlike setToolbarTitle this also sends a delayed
    // focus event.
    return setToolbarTitleAndAnnounce(
        resources.getString(titleResId)
    )
}

/**
 * Set the title of the [Toolbar] view, and set the content description for accessibility.
 * Then send a delayed focus event for the toolbar.
 *
 * @param title the title to set
 */
fun Toolbar.setToolbarTitleAndAnnounce(title: String) {
    setToolbarTitle(title)
    // The title is set first so that the delayed focus event sees the new text.
    sendFocusEventDelayed()
}

/**
 * Set the title of the [Toolbar] view from a string resource resolved with the context of [root].
 *
 * @param titleResId the title resource id to set
 */
fun Toolbar.setToolbarTitleFromRoot(titleResId: Int, root: View) {
    // Resolved with the root's context, so the root's resources apply. Unlike setToolbarTitle, the
    // toolbar's contentDescription is left unchanged.
    val title = root.context.getString(titleResId)
    setTitle(title)
    ViewCompat.setAccessibilityPaneTitle(root, title)
}
