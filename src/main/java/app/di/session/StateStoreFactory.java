/*
 * Supplies a no-argument Kotlin callback returning Unit, which StateScreen's module builds from
 * the screen; Preconditions.checkNotNullFromProvides checks the result.
 */
package app.di.session;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StateStoreFactory implements Factory<Function0<Unit>> {

    public static Function0<Unit> provideStateStore(StateScreen stateScreen) {
        return Preconditions.checkNotNullFromProvides(StateScreen.StateModule.instance.provideStateStore(stateScreen));
    }
}
