package app.providers;

import app.tour2.AppFeatureTour;
import com.google.common.base.Optional;

import java.util.List;

import sr.d_2;
import sr.g_2;

public final class ListProvider implements d_2<List<AppFeatureTour>> {
    /**
     * Hands the argument to getAppFeatureTours and passes the resulting list through g_2.e.
     */
    public static List<AppFeatureTour> provide(Optional<List<AppFeatureTour>> optional) {
        return g_2.e(PoiApi.serviceModule.getAppFeatureTours(optional));
    }
}
