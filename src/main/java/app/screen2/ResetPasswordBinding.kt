/*
 * Exposes a static bind that delegates view binding to SingleInputFormBinding.
 */
package app.screen2

import android.view.View
import app.ui.binding2.SingleInputFormBinding

abstract class ResetPasswordBinding {

    companion object {

        fun bind(root: View) = SingleInputFormBinding.bind(root)
    }
}
