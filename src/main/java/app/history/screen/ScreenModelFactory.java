/*
 * Supplies the OnDemandHistoryListener that the controller's module builds from an
 * OnDemandHistoryListController, and checks the result with Preconditions.checkNotNullFromProvides
 * before returning it.
 */
package app.history.screen;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ScreenModelFactory implements Factory<OnDemandHistoryListener> {

    public static OnDemandHistoryListener provideScreenModel(OnDemandHistoryListController onDemandHistoryListController) {
        return Preconditions.checkNotNullFromProvides(OnDemandHistoryListController.ControllerModule.instance.provideListener(onDemandHistoryListController));
    }
}
