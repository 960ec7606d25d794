/*
 * Supplies a DismissListener that the controller module obtains from a MapPickLocationController,
 * and the result passes through Preconditions.checkNotNullFromProvides before it is returned.
 */
package app.di.screens;

import app.di.screens.DismissListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreferencesFactory implements Factory<DismissListener> {

    public static DismissListener providePreferences(
            MapPickLocationController controller
    ) {
        return Preconditions.checkNotNullFromProvides(MapPickLocationController.ControllerModule.Companion.provideDismissListener(controller));
    }
}
