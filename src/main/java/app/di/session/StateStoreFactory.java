package app.di.session;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import sr.d_2;
import sr.g_2;

public final class StateStoreFactory implements d_2<Function0<Unit>> {

    /**
     * The store is taken from the screen's own module, which is given the screen itself.
     */
    public static Function0<Unit> provideStateStore(StateScreen stateScreen) {
        return g_2.e(StateScreen.StateModule.instance.provideStateStore(stateScreen));
    }
}
