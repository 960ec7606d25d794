package app.providers;

import app.tour3.VersionTour;
import com.google.common.base.Optional;

import java.util.List;

import sr.d_2;
import sr.g_2;

public final class OptionListProvider implements d_2<List<VersionTour>> {
    /**
     * Hands the argument to getVersionTours and passes the resulting list through g_2.e.
     */
    public static List<VersionTour> provide(Optional<List<VersionTour>> delegateFactory) {
        return g_2.e(PoiApi.serviceModule.getVersionTours(delegateFactory));
    }
}
