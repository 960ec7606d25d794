package app.cart.mvi;

import app.binding.CartBinding;

import android.view.View;

import sr.d_2;
import sr.g_2;

public final class ViewBindingFactory implements d_2<CartBinding> {

    /**
     * Delegates to ViewBinder.Companion.bind and passes the binding through g_2.e.
     */
    public static CartBinding bind(View view) {
        CartBinding instance = ViewBinder.Companion.bind(view);
        return g_2.e(instance);
    }
}
