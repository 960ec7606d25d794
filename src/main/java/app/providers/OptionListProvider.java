package app.providers;

import app.tour3.VersionTour;
import com.google.common.base.Optional;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OptionListProvider implements Factory<List<VersionTour>> {
    /**
     * Hands the argument to getVersionTours and passes the resulting list through Preconditions.checkNotNullFromProvides.
     */
    public static List<VersionTour> provide(Optional<List<VersionTour>> delegateFactory) {
        return Preconditions.checkNotNullFromProvides(PoiApi.serviceModule.getVersionTours(delegateFactory));
    }
}
