package app.event.detail;

import sr.d_2;
import sr.g_2;

import st.F_2;

import Ht.a_2;

public final class SingleProviderFactory implements d_2<a_2<F_2>> {

    /**
     * Delegates to provideActionListener, which takes no key type, unlike the listeners beside it.
     */
    public static a_2<F_2> create(EventDetailsController instance) {
         // The module result passes through g_2.e before it is returned.
         return g_2.e(EventDetailsController.EventDetailsActions.factory.provideActionListener(instance));
    }
}
