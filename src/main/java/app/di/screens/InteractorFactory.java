package app.di.screens;

import ondemand3.OnDemandZonesMapViewModel;

import app.di.modules.MapControlPanelConfigurationToggle;
import app.map5.OnDemandZoneStore;

import ondemand2.BookingRepository2;

import sr.d_2;
import sr.g_2;

public final class InteractorFactory implements d_2<OnDemandZonesMapViewModel> {

    /**
     * Only forwards its inputs. The controller module builds the view model from the booking
     * repository, zone store and toggle, and the result passes through g_2.e.
     */
    public static OnDemandZonesMapViewModel provideInteractor(
            BookingRepository2 onDemandBookingRepository,
            OnDemandZoneStore zoneRepository,
            MapControlPanelConfigurationToggle featureToggles
    ) {
        return g_2.e(MapPickLocationController.ControllerModule.Companion.provideOnDemandZonesMapViewModel(onDemandBookingRepository, zoneRepository, featureToggles));
    }
}
