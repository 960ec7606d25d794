/*
 * Supplies a PublishRelay of Unit from RenteRaFragment.StateHolder's companion, and throws through
 * Preconditions if that provider returns null.
 */
package app.wallet2;

import app.wallet2.Factory;
import dagger.internal.Preconditions;

public final class ListProvider implements Factory<com.jakewharton.rxrelay2.PublishRelay<kotlin.Unit>> {
    public static com.jakewharton.rxrelay2.PublishRelay<kotlin.Unit> provideList() {
        return Preconditions.checkNotNullFromProvides(RenteRaFragment.StateHolder.Companion.provideRelay());
    }
}
