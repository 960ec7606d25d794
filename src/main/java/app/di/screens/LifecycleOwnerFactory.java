package app.di.screens;

import androidx.lifecycle.LifecycleOwner;

import sr.d_2;
import sr.g_2;

public final class LifecycleOwnerFactory implements d_2<LifecycleOwner> {

    /**
     * The controller's module derives the lifecycle owner from the controller.
     */
    public static LifecycleOwner provideLifecycleOwner(MapPickLocationController controller) {
        return g_2.e(MapPickLocationController.ControllerModule.Companion.provideLifecycleOwner(controller));
    }
}
