package app.providers;

import app.tour2.AppFeatureTour;
import com.google.common.base.Optional;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ListProvider implements Factory<List<AppFeatureTour>> {
    /**
     * Hands the argument to getAppFeatureTours and passes the resulting list through Preconditions.checkNotNullFromProvides.
     */
    public static List<AppFeatureTour> provide(Optional<List<AppFeatureTour>> optional) {
        return Preconditions.checkNotNullFromProvides(PoiApi.serviceModule.getAppFeatureTours(optional));
    }
}
