/*
 * Obtains the alternate String callback for an EventDetailsController from
 * provideAlternateStringListener, with the same Function1 type as StringMapProviderFactory's
 * result.
 */
package app.event.detail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class StringMapProviderFactoryAlt implements Factory<Function1<String, Unit>> {

    /**
     * A null listener throws NullPointerException here.
     */
    public static Function1<String, Unit> create(EventDetailsController instance) {
         // The alternate listener passes through Preconditions.checkNotNullFromProvides before it is returned.
         return Preconditions.checkNotNullFromProvides(EventDetailsController.EventDetailsActions.factory.provideAlternateStringListener(instance));
    }
}
