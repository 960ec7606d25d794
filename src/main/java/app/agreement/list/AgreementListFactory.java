package app.agreement.list;

import sr.d_2;
import sr.g_2;

/** Factory for {@link AgreementListPresenter}. */
public final class AgreementListFactory implements d_2<AgreementListPresenter> {
  /**
   * Builds the presenter from the controller via ValteNorModule, then passes it through g_2.e.
   */
  public static AgreementListPresenter provideAgreementListPresenter(ValteNorController legacyFragment) {
    return g_2.e(ValteNorController.ValteNorModule.Companion.provideAgreementListPresenter(legacyFragment));
  }
}
