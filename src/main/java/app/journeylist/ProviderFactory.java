package app.journeylist;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProviderFactory implements Factory<JourneyListNavigation> {

    /**
     * Navigation comes from the shared module INSTANCE, fed this fragment.
     */
    public static JourneyListNavigation create(JourneyListFragment instance) {
         // The provided navigation passes through Preconditions.checkNotNullFromProvides before it is returned.
         return Preconditions.checkNotNullFromProvides(JourneyListFragment.JourneyListFragmentModule.INSTANCE.provideNavigation(instance));
    }
}
