/*
 * Supplies a RefreshActionBinding for a view through LayoutBinder's companion, and throws via
 * Preconditions if the binding comes back null.
 */
package app.wallet2;

import android.view.View;

import app.ui.binding5.RefreshActionBinding;

import app.wallet2.Factory;
import dagger.internal.Preconditions;

public final class ViewProvider implements Factory<RefreshActionBinding> {
    public static RefreshActionBinding provideView(View view) {
        return Preconditions.checkNotNullFromProvides(LayoutBinder.Companion.provideBinding(view));
    }
}
