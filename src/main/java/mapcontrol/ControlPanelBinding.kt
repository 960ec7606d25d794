/*
 * Provides a static helper that binds a root view to BottomSheetBinding.
 */
package mapcontrol

import android.view.View
import app.binding4.BottomSheetBinding

abstract class ControlPanelBinding {
    companion object {
        fun bind2(root: View): BottomSheetBinding {
            return BottomSheetBinding.bind(root)
        }
    }
}
