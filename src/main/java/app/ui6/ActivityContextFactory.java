/*
 * Derives a NavigationHost from an Activity through
 * BaseConductorActivity.Companion.INSTANCE.toNavigationHost. A null result fails with Dagger's
 * provides-null exception instead of being returned.
 */
package app.ui6;

import navigation.NavigationHost;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityContextFactory implements Factory<NavigationHost> {
    public static NavigationHost provideActivityContext(Activity activity) {
        return Preconditions.checkNotNullFromProvides(BaseConductorActivity.Companion.INSTANCE.toNavigationHost(activity));
    }
}
