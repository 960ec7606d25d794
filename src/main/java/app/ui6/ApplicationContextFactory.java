package app.ui6;

import navigation.NavigationHost;
import navigation.TopLevelNavigator;

import sr.d_2;
import sr.g_2;

public final class ApplicationContextFactory implements d_2<TopLevelNavigator> {
    /**
     * Builds navigation for the given host through BaseConductorActivity's companion on every
     * call.
     */
    public static TopLevelNavigator provideApplicationContext(NavigationHost host) {
        return g_2.e(BaseConductorActivity.Companion.INSTANCE.createNavigation(host));
    }
}
