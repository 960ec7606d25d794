package app.ui6;

import navigation.NavigationHost;

import android.app.Activity;

import sr.d_2;
import sr.g_2;

public final class ActivityContextFactory implements d_2<NavigationHost> {
    /**
     * Adapts the activity to a NavigationHost through the companion, once per call.
     */
    public static NavigationHost provideActivityContext(Activity activity) {
        return g_2.e(BaseConductorActivity.Companion.INSTANCE.toNavigationHost(activity));
    }
}
