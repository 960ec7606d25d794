package app.event.detail;

import sr.d_2;
import sr.g_2;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class SingleProviderFactory implements d_2<Function0<Unit>> {

    /**
     * Delegates to provideActionListener, which takes no key type, unlike the listeners beside it.
     */
    public static Function0<Unit> create(EventDetailsController instance) {
         // The module result passes through g_2.e before it is returned.
         return g_2.e(EventDetailsController.EventDetailsActions.factory.provideActionListener(instance));
    }
}
