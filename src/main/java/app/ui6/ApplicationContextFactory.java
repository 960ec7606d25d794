/*
 * Builds a TopLevelNavigator from a NavigationHost through
 * BaseConductorActivity.Companion.INSTANCE.createNavigation, failing with Dagger's provides-null
 * exception on null. ActivityContextFactory can produce such a host from an Activity.
 */
package app.ui6;

import navigation.NavigationHost;
import navigation.TopLevelNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationContextFactory implements Factory<TopLevelNavigator> {
    public static TopLevelNavigator provideApplicationContext(NavigationHost host) {
        return Preconditions.checkNotNullFromProvides(BaseConductorActivity.Companion.INSTANCE.createNavigation(host));
    }
}
