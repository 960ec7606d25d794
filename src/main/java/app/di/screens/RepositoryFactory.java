package app.di.screens;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import app.map3.StopsMapViewModel;
import app.map4.GeoMath;
import app.norretor.stop.StopService;

import sr.d_2;
import sr.g_2;

public final class RepositoryFactory implements d_2<StopsMapViewModel> {

    /**
     * Forwards the stop service, preferences and GeoMath unchanged, in that order, to the
     * controller module.
     */
    public static StopsMapViewModel provideRepository(
            StopService stopService,
            RxSharedPreferences preferences,
            GeoMath geoMath
    ) {
        return g_2.e(MapPickLocationController.ControllerModule.Companion.provideStopsMapViewModel(stopService, preferences, geoMath));
    }
}
