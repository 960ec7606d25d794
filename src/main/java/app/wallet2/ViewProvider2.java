/*
 * Produces a DetailScreenBinding by invoking WalletBinding.Binder on the view; a null result
 * throws through Preconditions.checkNotNullFromProvides.
 */
package app.wallet2;

import android.view.View;

import app.ui.binding5.DetailScreenBinding;

import app.wallet2.Factory;
import dagger.internal.Preconditions;

public final class ViewProvider2 implements Factory<DetailScreenBinding> {
    public static DetailScreenBinding provideView(View view) {
        return Preconditions.checkNotNullFromProvides(WalletBinding.Binder.invoke(view));
    }
}
