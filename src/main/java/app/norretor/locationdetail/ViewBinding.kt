/*
 * Static helper that binds an inflated root view to the bottom sheet's generated binding.
 */
package app.norretor.locationdetail

import android.view.View
import app.binding4.BottomSheetActionBinding

abstract class ViewBinding {

        companion object {
        fun bind(root: View): BottomSheetActionBinding = BottomSheetActionBinding.bind(root)
    }

}
