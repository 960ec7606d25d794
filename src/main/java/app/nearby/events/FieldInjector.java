/*
 * Sets dependencies straight onto fields of a NearbyEventsController, one field per static method,
 * with no null check, so a later call replaces the earlier value.
 */
package app.nearby.events;

public final class FieldInjector {
    public static void injectViewComponentFactory(NearbyEventsController controller, EventsViewComponent.Factory viewComponentFactory) {
        controller.viewComponentFactory = viewComponentFactory;
    }

    public static void injectViewModel(NearbyEventsController controller, NearbyEventsViewModel viewModel) {
        controller.viewModel = viewModel;
    }
}
