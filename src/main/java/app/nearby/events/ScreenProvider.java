package app.nearby.events;

import sr.d_2;
import sr.g_2;

/**
 * Builds the listener from the controller binder, passed through g_2.e before returning.
 */
public final class ScreenProvider implements d_2<NearbyEventsListener> {
    public static NearbyEventsListener provide(NearbyEventsController controller) {
        return g_2.e(NearbyEventsController.ControllerBinder.Binder.bind(controller));
    }
}
