/*
 * Dagger factory whose static provide builds the AccountAgreementsBinding for a given View through
 * the shared FragmentComponent instance, throwing if the result is null.
 */
package cyterix;

import android.view.View;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.agreements.databinding.AccountAgreementsBinding;

public final class ViewPageProvider implements Factory<AccountAgreementsBinding> {
    public static AccountAgreementsBinding provide(View view) {
        return Preconditions.checkNotNullFromProvides(FragmentComponent.instance.createPage(view));
    }
}
