/*
 * Fills dependencies on a BaseActivity, one static method each. Four methods write a field
 * directly, but injectWith passes the LocalizationService to attachLocalizationService instead of
 * storing it itself. Names do not match fields: setListeners fills activityScopedLifecycles,
 * setCallbacks fills androidLocaleProxy, setAdapter fills appContainer and setNavigator fills
 * permissionProvider.
 */
package app.ui6;

import app.location.PermissionProvider;

import java.util.Set;

import lifecycle.LifecycleCallbacks;

import localization.AndroidLocaleProvider;
import localization.LocalizationService;

public final class FragmentMembersInjector {
    /**
     * The Set is stored by reference, so later changes the caller makes to it are seen by the
     * activity.
     */
    public static void setListeners(BaseActivity activity, Set<LifecycleCallbacks> lifecycleCallbacks) {
        activity.activityScopedLifecycles = lifecycleCallbacks;
    }

    public static void setCallbacks(BaseActivity activity, AndroidLocaleProvider androidLocaleProvider) {
        activity.androidLocaleProxy = androidLocaleProvider;
    }

    public static void setAdapter(BaseActivity activity, ContentViewFactory adapter) {
        activity.appContainer = adapter;
    }

    public static void injectWith(BaseActivity activity, LocalizationService localizationService) {
        activity.attachLocalizationService(localizationService);
    }

    public static void setNavigator(BaseActivity activity, PermissionProvider permissionProvider) {
        activity.permissionProvider = permissionProvider;
    }
}
