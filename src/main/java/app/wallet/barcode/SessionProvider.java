/*
 * Dagger factory that supplies a Function0 callback for a ValidationFragment. Each get() asks the
 * provider for the fragment and passes it to the companion provideSession of
 * ValidationFragmentModule. checkNotNullFromProvides rejects a null callback.
 */
package app.wallet.barcode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import dagger.internal.Factory;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class SessionProvider implements Factory<Function0<Unit>> {
    private final Provider<ValidationFragment> fragmentProvider;

    public SessionProvider(Provider<ValidationFragment> fragmentProvider) {
        this.fragmentProvider = fragmentProvider;
    }

    @Override
    public Function0<Unit> get() {
        return provideSession(fragmentProvider.get());
    }

    public static Function0<Unit> provideSession(ValidationFragment fragment) {
        return Preconditions.checkNotNullFromProvides(ValidationFragment.ValidationFragmentModule.Companion.provideSession(fragment));
    }
}
