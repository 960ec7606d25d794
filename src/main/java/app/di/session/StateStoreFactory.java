package app.di.session;

import Ht.a_2;

import st.F_2;

import sr.d_2;
import sr.g_2;

public final class StateStoreFactory implements d_2<a_2<F_2>> {

    /**
     * The store is taken from the screen's own module, which is given the screen itself.
     */
    public static a_2<F_2> provideStateStore(StateScreen stateScreen) {
        return g_2.e(StateScreen.StateModule.instance.provideStateStore(stateScreen));
    }
}
