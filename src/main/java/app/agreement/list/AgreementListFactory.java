package app.agreement.list;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Factory for {@link AgreementListPresenter}. */
public final class AgreementListFactory implements Factory<AgreementListPresenter> {
  /**
   * Builds the presenter from the controller via ValteNorModule, then passes it through Preconditions.checkNotNullFromProvides.
   */
  public static AgreementListPresenter provideAgreementListPresenter(ValteNorController legacyFragment) {
    return Preconditions.checkNotNullFromProvides(ValteNorController.ValteNorModule.Companion.provideAgreementListPresenter(legacyFragment));
  }
}
