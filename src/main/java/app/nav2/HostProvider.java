/*
 * Supplies a SimpleControllerNavigator for an EmailVerificationView from RenteRaListResponse's
 * navigator method, and throws through Preconditions if that method returns null.
 */
package app.nav2;

import app.wallet2.Factory;
import dagger.internal.Preconditions;

import navigation2.SimpleControllerNavigator;

public final class HostProvider implements Factory<SimpleControllerNavigator> {
    public static SimpleControllerNavigator provideHost(EmailVerificationView view) {
        return Preconditions.checkNotNullFromProvides(RenteRaListResponse.INSTANCE.provideNavigator(view));
    }
}
