/*
 * Assigns dependencies straight into fields of a MapPickLocationController, with one static method
 * per field. Each method is a single unchecked write, so a null argument is stored as it is. The
 * six methods write six different fields, so the order of the calls does not matter.
 */
package app.di.screens;

import ondemand3.OnDemandZonesMapViewModel;

import app.map.PoiMapStore;
import app.map3.StopsMapViewModel;
import app.map5.MapVisualStateTracker;

public final class PresenterInjector {

    /**
     * Writes the mapVisualStateTracker field, whatever the method's name suggests.
     */
    public static void setRouter(MapPickLocationController mapPickLocationController,
                                 MapVisualStateTracker mapVisualStateTracker) {
        mapPickLocationController.mapVisualStateTracker = mapVisualStateTracker;
    }


    /**
     * Stores the view model in onDemandZonesMapViewModel.
     */
    public static void setInteractor(MapPickLocationController mapPickLocationController,
                                     OnDemandZonesMapViewModel onDemandZonesMapViewModel) {
        mapPickLocationController.onDemandZonesMapViewModel = onDemandZonesMapViewModel;
    }

    /**
     * Writes a PoiMapStore into the poiMapViewModel field.
     */
    public static void setViewModel(MapPickLocationController mapPickLocationController,
                                    PoiMapStore poiMapStore) {
        mapPickLocationController.poiMapViewModel = poiMapStore;
    }

    public static void setNavigator(MapPickLocationController mapPickLocationController,
                                    StopsMapViewModel stopsMapViewModel) {
        mapPickLocationController.stopsMapViewModel = stopsMapViewModel;
    }

    /**
     * Stores the PickLocationComponent builder in viewComponentFactory.
     */
    public static void setAnalytics(MapPickLocationController mapPickLocationController,
                                    PickLocationComponent.PickLocationComponentBuilder pickLocationComponentBuilder) {
        mapPickLocationController.viewComponentFactory = pickLocationComponentBuilder;
    }

    /**
     * Writes the screen's own view model into the viewModel field.
     */
    public static void setCoordinator(MapPickLocationController mapPickLocationController,
                                      MapPickLocationViewModel mapPickLocationViewModel) {
        mapPickLocationController.viewModel = mapPickLocationViewModel;
    }
}
