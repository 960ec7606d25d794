package app.journeylist;

import sr.d_2;
import sr.g_2;

public final class ProviderFactory implements d_2<JourneyListNavigation> {

    /**
     * Navigation comes from the shared module INSTANCE, fed this fragment.
     */
    public static JourneyListNavigation create(JourneyListFragment instance) {
         // The provided navigation passes through g_2.e before it is returned.
         return g_2.e(JourneyListFragment.JourneyListFragmentModule.INSTANCE.provideNavigation(instance));
    }
}
