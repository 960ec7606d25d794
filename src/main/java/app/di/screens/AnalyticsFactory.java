package app.di.screens;

import app.map4.GeoMath;
import app.map5.MapVisualStateTracker;

import sr.d_2;
import sr.g_2;

public final class AnalyticsFactory implements d_2<MapVisualStateTracker> {

    /**
     * Only GeoMath is needed, and the tracker never receives the controller.
     */
    public static MapVisualStateTracker provideAnalytics(GeoMath geoMath) {
        return g_2.e(MapPickLocationController.ControllerModule.Companion.provideMapVisualStateTracker(geoMath));
    }
}
