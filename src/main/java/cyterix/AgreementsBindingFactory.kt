/*
 * Binds an existing root view to the agreements layout binding through a static companion call.
 */
package cyterix

import android.view.View
import app.agreements.databinding.AccountAgreementsBinding

abstract class AgreementsBindingFactory {
    companion object {
        fun bind(root: View): AccountAgreementsBinding = AccountAgreementsBinding.bind(root)
    }
}
