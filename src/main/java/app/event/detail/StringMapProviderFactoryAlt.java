package app.event.detail;

import sr.d_2;
import sr.g_2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class StringMapProviderFactoryAlt implements d_2<Function1<String, Unit>> {

    /**
     * Same type as StringMapProviderFactory, but sourced from provideAlternateStringListener, a
     * distinct provider.
     */
    public static Function1<String, Unit> create(EventDetailsController instance) {
         // The alternate listener passes through g_2.e before it is returned.
         return g_2.e(EventDetailsController.EventDetailsActions.factory.provideAlternateStringListener(instance));
    }
}
