/*
 * Obtains a callback that takes a String for an EventDetailsController from provideStringListener
 * on the factory of EventDetailsActions, typed as Function1 from String to Unit.
 */
package app.event.detail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class StringMapProviderFactory implements Factory<Function1<String, Unit>> {

    /**
     * A null listener throws NullPointerException here.
     */
    public static Function1<String, Unit> create(EventDetailsController instance) {
         // The provided listener passes through Preconditions.checkNotNullFromProvides before it is returned.
         return Preconditions.checkNotNullFromProvides(EventDetailsController.EventDetailsActions.factory.provideStringListener(instance));
    }
}
