/*
 * Provides a static helper that binds an existing root view to ListWithSummaryBinding.
 */
package app.ui.adapter2

import android.view.View
import app.ui.binding5.ListWithSummaryBinding

abstract class ActivityRowBinder {

    companion object {

        fun bind(root: View) : ListWithSummaryBinding {
            return ListWithSummaryBinding.bind(root)
        }
    }
}
