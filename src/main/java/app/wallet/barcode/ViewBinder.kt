/*
 * Binds a root view to its loading-state view binding through a static helper.
 */
package app.wallet.barcode

import android.view.View
import app.ui.binding5.LoadingStateBinding

abstract class ViewBinder {
    companion object {
        fun bind(root: View): LoadingStateBinding = LoadingStateBinding.bind(root)
    }
}
