/*
 * Writes three members onto a BaseConductorActivity, one static method per field.
 * setDispatchingInjector sets the Controller injector, setPresenter fills
 * intentBackstackConductorScopedLifecycle and setRepository fills simpleNavigator. Each call
 * overwrites the field, so the activity holds whatever value was assigned last.
 */
package app.ui6;

import dagger.android.DispatchingAndroidInjector;

import com.bluelinelabs.conductor.Controller;

import navigation2.SimpleControllerNavigator;

public final class AppMembersInjector {
    public static void setDispatchingInjector(BaseConductorActivity activity, DispatchingAndroidInjector<Controller> dispatchingAndroidInjector) {
        activity.dispatchingAndroidInjector = dispatchingAndroidInjector;
    }

    public static void setPresenter(BaseConductorActivity activity, IntentBackstackConductorLifecycleListener presenter) {
        activity.intentBackstackConductorScopedLifecycle = presenter;
    }

    public static void setRepository(BaseConductorActivity activity, SimpleControllerNavigator navigator) {
        activity.simpleNavigator = navigator;
    }
}
