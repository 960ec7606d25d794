package app.event.detail;

import sr.d_2;
import sr.g_2;

import st.F_2;

import Ht.p_2;

public final class LongStringPairProviderFactory implements d_2<p_2<Long, String, F_2>> {

    /**
     * The listener takes a Long and a String, as the p_2 type arguments give.
     */
    public static p_2<Long, String, F_2> create(EventDetailsController instance) {
         // The module result passes through g_2.e before it is returned.
         return g_2.e(EventDetailsController.EventDetailsActions.factory.provideLongStringListener(instance));
    }
}
