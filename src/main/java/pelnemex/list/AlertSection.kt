/*
 * Names the two alert list sections, each paired with its label string resource.
 */
package pelnemex.list

import androidx.annotation.StringRes
import app.resources.ResourceIds

enum class AlertSection(@StringRes val labelResId: Int) {
    FEATURED(ResourceIds.featuredSectionLabel),
    CURRENT(ResourceIds.currentSectionLabel)
}
