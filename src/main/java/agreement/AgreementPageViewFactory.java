package agreement;

import android.view.View;

import agreementpage.AgreementPageView;

import sr.d_2;
import sr.g_2;

/** Factory for {@link AgreementPageView}. */
public final class AgreementPageViewFactory implements d_2<AgreementPageView> {
  /**
   * Delegates to ValteNorPageViewModule with the given view, then passes the result through
   * g_2.e.
   */
  public static AgreementPageView provideAgreementPageView(View valteNorPageView) {
    return g_2.e(ValteNorPageViewModule.Companion.provideAgreementPageView(valteNorPageView));
  }
}
