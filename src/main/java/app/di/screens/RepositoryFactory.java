/*
 * Supplies the StopsMapViewModel that the controller module builds from a StopService,
 * RxSharedPreferences and GeoMath, and Preconditions.checkNotNullFromProvides checks the module's
 * result before provideRepository returns it.
 */
package app.di.screens;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import app.map3.StopsMapViewModel;
import app.map4.GeoMath;
import app.norretor.stop.StopService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryFactory implements Factory<StopsMapViewModel> {

    public static StopsMapViewModel provideRepository(
            StopService stopService,
            RxSharedPreferences preferences,
            GeoMath geoMath
    ) {
        return Preconditions.checkNotNullFromProvides(MapPickLocationController.ControllerModule.Companion.provideStopsMapViewModel(stopService, preferences, geoMath));
    }
}
