/*
 * Binds an already inflated root view to ExtendedFormBinding through a companion helper, without
 * instantiating the abstract class.
 */
package app.login

import android.view.View
import app.ui.binding2.ExtendedFormBinding

abstract class LoginScreenBinding {
    companion object {
        fun bindRoot(root: View): ExtendedFormBinding {
            return ExtendedFormBinding.bind(root)
        }
    }
}
