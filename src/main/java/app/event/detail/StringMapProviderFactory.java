package app.event.detail;

import sr.d_2;
import sr.g_2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class StringMapProviderFactory implements d_2<Function1<String, Unit>> {

    /**
     * Delegates to provideStringListener, the non-alternate of the two String listeners.
     */
    public static Function1<String, Unit> create(EventDetailsController instance) {
         // The provided listener passes through g_2.e before it is returned.
         return g_2.e(EventDetailsController.EventDetailsActions.factory.provideStringListener(instance));
    }
}
