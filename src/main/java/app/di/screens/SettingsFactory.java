package app.di.screens;

import app.di.screens.MapListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsFactory implements Factory<MapListener> {

    /**
     * The map listener is obtained from the controller through its module, then passed through
     * Preconditions.checkNotNullFromProvides.
     */
    public static MapListener provideSettings(MapPickLocationController mapPickLocationController) {
        return Preconditions.checkNotNullFromProvides(MapPickLocationController.ControllerModule.Companion.provideMapListener(mapPickLocationController));
    }
}
