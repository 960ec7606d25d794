/*
 * WalletBinding(root) calls Binder.invoke, binding an existing root view to DetailScreenBinding.
 */
package app.wallet2

import android.view.View
import app.ui.binding5.DetailScreenBinding

abstract class WalletBinding {
    companion object Binder {
        operator fun invoke(root: View): DetailScreenBinding = DetailScreenBinding.bind(root)
    }
}
