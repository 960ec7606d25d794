/*
 * Wraps the tabbed screen binding so callers bind a root view through this type.
 */
package app.mfc.overview

import android.view.View
import screenbinding.TabbedScreenBinding

abstract class MfcOverviewBindings {
    companion object {
        fun bind(root: View): TabbedScreenBinding {
            return TabbedScreenBinding.bind(root)
        }
    }
}
