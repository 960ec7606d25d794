package app.providers;

import app.tour3.TourPreferenceSource;
import sr.d_2;
import sr.g_2;

public final class ConfigProvider implements d_2<TourPreferenceSource> {
    /**
     * Takes the primary preference from PoiApi.serviceModule and passes it through g_2.e.
     */
    public static TourPreferenceSource provide() {
        return g_2.e(PoiApi.serviceModule.getPrimaryPreference());
    }
}
