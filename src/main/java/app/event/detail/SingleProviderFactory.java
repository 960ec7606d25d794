/*
 * Obtains a no-argument action callback for an EventDetailsController from provideActionListener
 * on the factory of EventDetailsActions, typed as a Function0 returning Unit.
 */
package app.event.detail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class SingleProviderFactory implements Factory<Function0<Unit>> {

    /**
     * A null listener throws NullPointerException here.
     */
    public static Function0<Unit> create(EventDetailsController instance) {
         // The module result passes through Preconditions.checkNotNullFromProvides before it is returned.
         return Preconditions.checkNotNullFromProvides(EventDetailsController.EventDetailsActions.factory.provideActionListener(instance));
    }
}
