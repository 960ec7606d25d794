package app.di.screens;

import androidx.lifecycle.LifecycleOwner;

import app.location.AppUpdateFlow;
import app.location.LocationSettingsChecker;
import app.location.PlayServicesResolver;
import app.location2.LocationProvider;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ScreenPresenterFactory implements Factory<LocationSettingsChecker> {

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
        return Preconditions.checkNotNullFromProvides(MapPickLocationController.ControllerModule.Companion.providePresenter(lifecycleOwner, locationProvider, locationResolver, stopService));
    }
}
