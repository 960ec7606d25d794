package agreement;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Factory for {@link AgreementPagerState}. */
public final class AgreementPagerStateFactory implements Factory<AgreementPagerState> {
  /**
   * Reads the pager state from the controller through ControllerHelpers, then passes it through
   * Preconditions.checkNotNullFromProvides.
   */
  public static AgreementPagerState provideAgreementPagerState(AgreementsDialogController tabsViewController) {
    return Preconditions.checkNotNullFromProvides(AgreementsDialogController.ControllerHelpers.Companion.getAgreementPagerState(tabsViewController));
  }
}
