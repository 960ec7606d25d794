package app.di.screens;

import app.di.screens.DismissListener;

import sr.d_2;
import sr.g_2;

public final class PreferencesFactory implements d_2<DismissListener> {

    /**
     * The dismiss listener is derived from the controller, and nothing else feeds it.
     */
    public static DismissListener providePreferences(
            MapPickLocationController controller
    ) {
        return g_2.e(MapPickLocationController.ControllerModule.Companion.provideDismissListener(controller));
    }
}
