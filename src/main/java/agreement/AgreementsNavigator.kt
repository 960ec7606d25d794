/*
 * Screen operations that AgreementsPresenter calls: dismiss, cancel, confirm, report the submit
 * result, and build the page adapter.
 */
package agreement

import androidx.viewpager.widget.PagerAdapter
import app.agreement.OnDemandAgreementUi

interface AgreementsNavigator {

    fun onCancel()

    fun notifyResult(withSomeAgreementsNotAccepted: Boolean)

    fun showConfirmDialog()

    fun onDismiss()

    fun createAdapter(onDemandAgreements: List<OnDemandAgreementUi>): PagerAdapter
}
