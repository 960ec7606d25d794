/*
 * Dagger factory that builds a LoadingStateBinding. Each get() takes a View from the provider and
 * binds it through ViewBinder's companion bind. checkNotNullFromProvides rejects a null binding.
 */
package app.wallet.barcode;

import android.view.View;

import app.ui.binding5.LoadingStateBinding;

import dagger.internal.Factory;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ViewProvider implements Factory<LoadingStateBinding> {
    private final Provider<View> viewProvider;

    public ViewProvider(Provider<View> viewProvider) {
        this.viewProvider = viewProvider;
    }

    @Override
    public LoadingStateBinding get() {
        return provideView(viewProvider.get());
    }

    public static LoadingStateBinding provideView(View view) {
        return Preconditions.checkNotNullFromProvides(ViewBinder.Companion.bind(view));
    }
}
