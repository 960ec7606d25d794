package app.di.screens;

import androidx.lifecycle.LifecycleOwner;

import app.location.AppUpdateFlow;
import app.location.LocationSettingsChecker;
import app.location.PlayServicesResolver;
import app.location2.LocationProvider;

import javax.inject.Provider;

import sr.d_2;
import sr.g_2;

public final class ScreenPresenterFactory implements d_2<LocationSettingsChecker> {

    /**
     * The two Provider arguments are handed on as they are. Nothing here reads them, so any use of what
     * they hold happens in providePresenter.
     */
    public static LocationSettingsChecker provideScreenPresenter(
            LifecycleOwner lifecycleOwner,
            LocationProvider locationProvider,
            Provider<AppUpdateFlow> locationResolver,
            Provider<PlayServicesResolver> stopService
    ) {
        return g_2.e(MapPickLocationController.ControllerModule.Companion.providePresenter(lifecycleOwner, locationProvider, locationResolver, stopService));
    }
}
