package app.history.screen;

import sr.d_2;
import sr.g_2;

public final class ScreenModelFactory implements d_2<OnDemandHistoryListener> {

    /**
     * The listener comes from the controller's own module, which is given the controller itself.
     */
    public static OnDemandHistoryListener provideScreenModel(OnDemandHistoryListController onDemandHistoryListController) {
        return g_2.e(OnDemandHistoryListController.ControllerModule.instance.provideListener(onDemandHistoryListController));
    }
}
