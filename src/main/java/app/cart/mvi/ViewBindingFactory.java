/*
 * Turns a View into a CartBinding for Dagger by delegating to ViewBinder.Companion.bind, and
 * rejects a null result with NullPointerException instead of returning it.
 */
package app.cart.mvi;

import app.binding.CartBinding;

import android.view.View;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewBindingFactory implements Factory<CartBinding> {

    /**
     * Delegates to ViewBinder.Companion.bind and passes the binding through Preconditions.checkNotNullFromProvides.
     */
    public static CartBinding bind(View view) {
        CartBinding instance = ViewBinder.Companion.bind(view);
        return Preconditions.checkNotNullFromProvides(instance);
    }
}
