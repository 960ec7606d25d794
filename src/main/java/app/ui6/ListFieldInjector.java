/*
 * Assigns a set of ApplicationCreateListener to a BaseApp's applicationScopedLifecycles field,
 * keeping a reference to the caller's own set.
 */
package app.ui6;

import java.util.Set;

public final class ListFieldInjector<T> {
    public static <T> void setItems(BaseApp<T> baseApp, Set<ApplicationCreateListener> items) {
        baseApp.applicationScopedLifecycles = items;
    }
}
