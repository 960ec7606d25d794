/*
 * Supplies the MapVisualStateTracker that the controller module builds from a GeoMath, and
 * Preconditions.checkNotNullFromProvides checks the module's result before it is returned.
 */
package app.di.screens;

import app.map4.GeoMath;
import app.map5.MapVisualStateTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsFactory implements Factory<MapVisualStateTracker> {

    public static MapVisualStateTracker provideAnalytics(GeoMath geoMath) {
        return Preconditions.checkNotNullFromProvides(MapPickLocationController.ControllerModule.Companion.provideMapVisualStateTracker(geoMath));
    }
}
