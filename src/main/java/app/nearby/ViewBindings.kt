/*
 * The companion's bind delegates to DetailSheetBinding.bind for the given root view.
 */
package app.nearby

import android.view.View
import app.binding4.DetailSheetBinding

internal abstract class ViewBindings {
    companion object {
        fun bind(root: View): DetailSheetBinding = DetailSheetBinding.bind(root)
    }
}
