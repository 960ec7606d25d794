package app.di.screens;

import ondemand3.OnDemandZonesMapViewModel;

import app.di.modules.MapControlPanelConfigurationToggle;
import app.map5.OnDemandZoneStore;

import ondemand2.BookingRepository2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InteractorFactory implements Factory<OnDemandZonesMapViewModel> {

    /**
     * Only forwards its inputs. The controller module builds the view model from the booking
     * repository, zone store and toggle, and the result passes through Preconditions.checkNotNullFromProvides.
     */
    public static OnDemandZonesMapViewModel provideInteractor(
            BookingRepository2 onDemandBookingRepository,
            OnDemandZoneStore zoneRepository,
            MapControlPanelConfigurationToggle featureToggles
    ) {
        return Preconditions.checkNotNullFromProvides(MapPickLocationController.ControllerModule.Companion.provideOnDemandZonesMapViewModel(onDemandBookingRepository, zoneRepository, featureToggles));
    }
}
