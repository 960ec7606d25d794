/*
 * Styles a list row as selected or not. It rounds the logo corners, shows or hides the check icon,
 * sets the selected and enabled states of the logo and label, and adjusts the logo padding.
 */
package panelitems

import android.view.View
import databinding.ListItemBinding
import designsystem.DimenRes

fun ListItemBinding.applySelection(selected: Boolean) {
    // Round all logo corners with the same radius.
    logo.shapeAppearanceModel = logo.shapeAppearanceModel
        .toBuilder()
        .setAllCornerSizes(root.resources.getDimension(DimenRes.CORNER_RADIUS))
        .build()

    logo.isSelected = selected
    icSelected.visibility = if (selected) View.VISIBLE else View.GONE
    label.isSelected = selected
    // An unselected label is also disabled.
    label.isEnabled = selected

    if (selected) {
        val padding = root.resources.getDimensionPixelSize(DimenRes.SELECTED_PADDING)
        logo.setPadding(padding, padding, padding, padding)
    } else {
        // The padding is cleared explicitly so a binding that was styled as selected loses its
        // inset.
        logo.setPadding(0, 0, 0, 0)
    }
}
