/*
 * Gets a WalletNavigator for a WalletController from its module's companion, and throws through
 * Preconditions if none is returned.
 */
package app.wallet2;

import app.wallet2.Factory;
import dagger.internal.Preconditions;

public final class WalletNavigatorProvider implements Factory<WalletNavigator> {
    public static WalletNavigator provideWalletNavigator(WalletController controller) {
        return Preconditions.checkNotNullFromProvides(WalletController.WalletControllerModule.Companion.provideNavigator(controller));
    }
}
