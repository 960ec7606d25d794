package agreement;

import sr.d_2;
import sr.g_2;

/** Factory for {@link AgreementsNavigator}. */
public final class AgreementPagerFactory implements d_2<AgreementsNavigator> {
  /**
   * Reads the pager from the given controller through ControllerHelpers, then passes it through
   * g_2.e.
   */
  public static AgreementsNavigator provideAgreementPager(AgreementsDialogController tabsViewController) {
    return g_2.e(AgreementsDialogController.ControllerHelpers.Companion.getAgreementPager(tabsViewController));
  }
}
