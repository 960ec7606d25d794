package app.di.screens;

import app.di.screens.MapListener;

import sr.d_2;
import sr.g_2;

public final class SettingsFactory implements d_2<MapListener> {

    /**
     * The map listener is obtained from the controller through its module, then passed through
     * g_2.e.
     */
    public static MapListener provideSettings(MapPickLocationController mapPickLocationController) {
        return g_2.e(MapPickLocationController.ControllerModule.Companion.provideMapListener(mapPickLocationController));
    }
}
