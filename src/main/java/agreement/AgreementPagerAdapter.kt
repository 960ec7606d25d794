/*
 * Backs a Conductor pager with one router page per agreement. Each page's root controller is built
 * once, gets its agreement through a bundle, and targets the hosting controller.
 */
package agreement

import android.os.Bundle
import app.agreement.OnDemandAgreementUi
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.viewpager.RouterPagerAdapter

/** Adapter for the agreement pager, one page per agreement. */
class AgreementPagerAdapter(
  private val host: Controller,
  private val agreements: List<OnDemandAgreementUi>,
) : RouterPagerAdapter(host) {

  override fun getCount() = agreements.size

  override fun configureRouter(router: Router, position: Int) {
    // A router that already has a root keeps its existing page, so a page is created only the
    // first time its router is configured.
    if (!router.hasRootController()) {
      val agreement = agreements[position]
      val agreementController =
        AgreementFragment(
            Bundle().apply { putParcelable("key.agreement", agreement) }
          )
      // Targeting the host lets the page controller reach the controller that owns the pager.
      agreementController.setTargetController(host)
      router.setRoot(RouterTransaction.with(agreementController))
    }
  }
}
