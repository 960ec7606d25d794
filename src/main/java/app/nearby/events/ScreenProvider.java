package app.nearby.events;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds the listener from the controller binder, passed through Preconditions.checkNotNullFromProvides before returning.
 */
public final class ScreenProvider implements Factory<NearbyEventsListener> {
    public static NearbyEventsListener provide(NearbyEventsController controller) {
        return Preconditions.checkNotNullFromProvides(NearbyEventsController.ControllerBinder.Binder.bind(controller));
    }
}
