/*
 * Binds an existing root view to the two-button form binding through a companion helper.
 */
package app.otp8

import android.view.View
import app.ui.binding2.TwoButtonFormBinding

internal abstract class SignUpViewBinder {

    companion object {
        fun bind(root: View) = TwoButtonFormBinding.bind(root)
    }
}
