package agreement

import android.os.Bundle
import app.agreement.OnDemandAgreementUi

/** Adapter for the agreement pager, one page per agreement. */
class AgreementPagerAdapter(
  private val host: e6.d_2,
  private val agreements: List<OnDemandAgreementUi>,
) : i6.RouterPagerAdapter(host) {

  /**
   * The page count always equals the number of agreements.
   */
  override fun getCount() = agreements.size

  override fun configureRouter(router: e6.i_2, position: Int) {
    // A page is built only when router.v() returns false. Otherwise the router is left as it is.
    if (!router.hasRootController()) {
      val agreement = agreements[position]
      // The agreement is passed under "key.agreement", so the page must read that same key.
      val agreementController =
        AgreementFragment(
            Bundle().apply { putParcelable("key.agreement", agreement) }
          )
      agreementController.setTargetController(host)
      router.setRoot(e6.j_2.with(agreementController))
    }
  }
}
