package app.agreement.list;

import android.view.View;

import agreementlistview.AgreementListView;

import sr.d_2;
import sr.g_2;

/** Factory for {@link AgreementListView}. */
public final class AgreementListViewFactory implements d_2<AgreementListView> {
  /**
   * Delegates to AgreementListViewModule with the given view and passes the result through g_2.e.
   */
  public static AgreementListView provideAgreementListView(View view) {
    return g_2.e(AgreementListViewModule.Companion.provideAgreementListView(view));
  }
}
