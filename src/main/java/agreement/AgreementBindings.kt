/*
 * Wraps the generated binding's bind call, turning an inflated pager root view into its
 * AgreementPagerBinding.
 */
package agreement

import android.view.View
import app.agreements.databinding.AgreementPagerBinding

abstract class AgreementBindings {
    companion object {
        fun bind(root: View) : AgreementPagerBinding {
            return AgreementPagerBinding.bind(root)
        }
    }
}
