package app.profile2;

import android.view.View;

import bindings.ComplexFormBinding;

import sr.d_2;
import sr.g_2;

public final class ViewModelMapper implements d_2<ComplexFormBinding> {

    /**
     * Static, so it uses no instance state; the bound result passes through g_2.e before return.
     */
    public static ComplexFormBinding map(View view) {
        return g_2.e(ProfileBindings.factory.bind(view));
    }
}
