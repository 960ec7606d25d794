package app.providers;

import app.tour3.TourPreferenceSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigProvider implements Factory<TourPreferenceSource> {
    /**
     * Takes the primary preference from PoiApi.serviceModule and passes it through Preconditions.checkNotNullFromProvides.
     */
    public static TourPreferenceSource provide() {
        return Preconditions.checkNotNullFromProvides(PoiApi.serviceModule.getPrimaryPreference());
    }
}
