/*
 * Exposes a static helper that binds a root view to BottomSheetBinding.
 */
package app.event.detail

import android.view.View
import app.binding2.BottomSheetBinding

abstract class EventDetailBinding {
    companion object {
        fun bind(root: View): BottomSheetBinding = BottomSheetBinding.bind(root)
    }
}
