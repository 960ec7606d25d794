package app.di.screens;

import androidx.lifecycle.h_2;

import app.location.AppUpdateFlow;
import app.location.LocationSettingsChecker;
import app.location.PlayServicesResolver;
import app.location2.LocationProvider;

import rt.a_2;

import sr.d_2;
import sr.g_2;

public final class ScreenPresenterFactory implements d_2<LocationSettingsChecker> {

    /**
     * The two a_2 arguments are handed on as they are. Nothing here reads them, so any use of what
     * they hold happens in providePresenter.
     */
    public static LocationSettingsChecker provideScreenPresenter(
            h_2 lifecycleOwner,
            LocationProvider locationProvider,
            a_2<AppUpdateFlow> locationResolver,
            a_2<PlayServicesResolver> stopService
    ) {
        return g_2.e(MapPickLocationController.ControllerModule.Companion.providePresenter(lifecycleOwner, locationProvider, locationResolver, stopService));
    }
}
