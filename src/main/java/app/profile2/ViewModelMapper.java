package app.profile2;

import android.view.View;

import bindings.ComplexFormBinding;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewModelMapper implements Factory<ComplexFormBinding> {

    /**
     * Static, so it uses no instance state; the bound result passes through Preconditions.checkNotNullFromProvides before return.
     */
    public static ComplexFormBinding map(View view) {
        return Preconditions.checkNotNullFromProvides(ProfileBindings.factory.bind(view));
    }
}
