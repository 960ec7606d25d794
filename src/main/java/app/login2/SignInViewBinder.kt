/*
 * Binds a root view to the labeled input layout binding used by sign-in.
 */
package app.login2

import android.view.View
import app.ui.binding2.LabeledInputBinding

abstract class SignInViewBinder {
    companion object Factory{
        fun bind(root: View): LabeledInputBinding = LabeledInputBinding.bind(root)
    }
}
