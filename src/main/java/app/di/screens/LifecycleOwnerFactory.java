/*
 * Supplies the LifecycleOwner that the controller module derives from a MapPickLocationController,
 * and Preconditions.checkNotNullFromProvides checks the module's result before it is returned.
 */
package app.di.screens;

import androidx.lifecycle.LifecycleOwner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LifecycleOwnerFactory implements Factory<LifecycleOwner> {

    public static LifecycleOwner provideLifecycleOwner(MapPickLocationController controller) {
        return Preconditions.checkNotNullFromProvides(MapPickLocationController.ControllerModule.Companion.provideLifecycleOwner(controller));
    }
}
