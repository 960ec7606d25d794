package agreement;

import sr.d_2;
import sr.g_2;

/** Factory for {@link AgreementPagerState}. */
public final class AgreementPagerStateFactory implements d_2<AgreementPagerState> {
  /**
   * Reads the pager state from the controller through ControllerHelpers, then passes it through
   * g_2.e.
   */
  public static AgreementPagerState provideAgreementPagerState(AgreementsDialogController tabsViewController) {
    return g_2.e(AgreementsDialogController.ControllerHelpers.Companion.getAgreementPagerState(tabsViewController));
  }
}
