package agreement;

import android.view.View;

import agreementpage.AgreementPageView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Factory for {@link AgreementPageView}. */
public final class AgreementPageViewFactory implements Factory<AgreementPageView> {
  /**
   * Delegates to ValteNorPageViewModule with the given view, then passes the result through
   * Preconditions.checkNotNullFromProvides.
   */
  public static AgreementPageView provideAgreementPageView(View valteNorPageView) {
    return Preconditions.checkNotNullFromProvides(ValteNorPageViewModule.Companion.provideAgreementPageView(valteNorPageView));
  }
}
