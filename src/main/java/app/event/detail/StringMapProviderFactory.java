package app.event.detail;

import sr.d_2;
import sr.g_2;

import st.F_2;

import Ht.l_2;

public final class StringMapProviderFactory implements d_2<l_2<String, F_2>> {

    /**
     * Delegates to provideStringListener, the non-alternate of the two String listeners.
     */
    public static l_2<String, F_2> create(EventDetailsController instance) {
         // The provided listener passes through g_2.e before it is returned.
         return g_2.e(EventDetailsController.EventDetailsActions.factory.provideStringListener(instance));
    }
}
