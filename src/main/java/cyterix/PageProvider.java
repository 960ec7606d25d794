/*
 * Dagger factory whose static provide asks the shared AgreementsModule instance for the navigation
 * tied to the given controller, throwing if the module returns null.
 */
package cyterix;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PageProvider implements Factory<AgreementsNavigation> {
    public static AgreementsNavigation provide(AgreementsController controller) {
        return Preconditions.checkNotNullFromProvides(AgreementsController.AgreementsModule.instance.provide(controller));
    }
}
