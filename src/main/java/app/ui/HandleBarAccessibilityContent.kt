/*
 * String resources for a handle bar's label, current state and click hint.
 */
package app.ui

import androidx.annotation.StringRes

data class HandleBarAccessibilityContent(
    @StringRes val handleLabelResId: Int,
    @StringRes val handleStatedResId: Int,
    @StringRes val handleHintResId: Int
)
