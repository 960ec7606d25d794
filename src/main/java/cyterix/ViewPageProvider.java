package cyterix;

import android.view.View;

import sr.d_2;
import sr.g_2;

import app.agreements.databinding.AccountAgreementsBinding;

public final class ViewPageProvider implements d_2<AccountAgreementsBinding> {
    /**
     * Keeps no state; each call asks FragmentComponent.instance for a page for the given view.
     */
    public static AccountAgreementsBinding provide(View view) {
        return g_2.e(FragmentComponent.instance.createPage(view));
    }
}
