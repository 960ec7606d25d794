package app.agreement.list;

import android.view.View;

import agreementlistview.AgreementListView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Factory for {@link AgreementListView}. */
public final class AgreementListViewFactory implements Factory<AgreementListView> {
  /**
   * Delegates to AgreementListViewModule with the given view and passes the result through Preconditions.checkNotNullFromProvides.
   */
  public static AgreementListView provideAgreementListView(View view) {
    return Preconditions.checkNotNullFromProvides(AgreementListViewModule.Companion.provideAgreementListView(view));
  }
}
