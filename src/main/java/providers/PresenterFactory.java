package providers;

import app.conductor.nav.NavGraphProvider;

import sr.d_2;
import sr.g_2;

public final class PresenterFactory implements d_2<NavGraphProvider> {
    /**
     * Takes no input; ScreenModule.instance.createChangeHandler is asked again on every call.
     */
    public static NavGraphProvider provide() {
        return g_2.e(ScreenModule.instance.createChangeHandler());
    }
}
