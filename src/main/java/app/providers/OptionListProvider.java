package app.providers;

import app.tour3.VersionTour;
import ha.k_2;

import java.util.List;

import sr.d_2;
import sr.g_2;

public final class OptionListProvider implements d_2<List<VersionTour>> {
    /**
     * Hands the argument to getVersionTours and passes the resulting list through g_2.e.
     */
    public static List<VersionTour> provide(k_2<List<VersionTour>> delegateFactory) {
        return g_2.e(PoiApi.serviceModule.getVersionTours(delegateFactory));
    }
}
