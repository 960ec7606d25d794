package app.event.detail;

import sr.d_2;
import sr.g_2;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class LongStringPairProviderFactory implements d_2<Function2<Long, String, Unit>> {

    /**
     * The listener takes a Long and a String, as the Function2 type arguments give.
     */
    public static Function2<Long, String, Unit> create(EventDetailsController instance) {
         // The module result passes through g_2.e before it is returned.
         return g_2.e(EventDetailsController.EventDetailsActions.factory.provideLongStringListener(instance));
    }
}
