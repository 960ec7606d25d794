package app.event.detail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class LongStringPairProviderFactory implements Factory<Function2<Long, String, Unit>> {

    /**
     * The listener takes a Long and a String, as the Function2 type arguments give.
     */
    public static Function2<Long, String, Unit> create(EventDetailsController instance) {
         // The module result passes through Preconditions.checkNotNullFromProvides before it is returned.
         return Preconditions.checkNotNullFromProvides(EventDetailsController.EventDetailsActions.EventDetailsActionFactory.goToEventProducts(instance));
    }
}
