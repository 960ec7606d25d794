package agreement;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Factory for {@link AgreementsNavigator}. */
public final class AgreementPagerFactory implements Factory<AgreementsNavigator> {
  /**
   * Reads the pager from the given controller through ControllerHelpers, then passes it through
   * Preconditions.checkNotNullFromProvides.
   */
  public static AgreementsNavigator provideAgreementPager(AgreementsDialogController tabsViewController) {
    return Preconditions.checkNotNullFromProvides(AgreementsDialogController.ControllerHelpers.Companion.getAgreementPager(tabsViewController));
  }
}
