/*
 * Obtains a place callback for an EventDetailsController from providePlaceListener on the factory
 * held by EventDetailsActions, typed as a Function1 from PlanJourneySelection.Place to Unit.
 */
package app.event.detail;

import com.velrilia.mobility.app.norretor.PlanJourneySelection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class PlaceMapProviderFactory implements Factory<Function1<PlanJourneySelection.Place, Unit>> {

    /**
     * A null listener throws NullPointerException here instead of reaching the caller.
     */
    public static Function1<PlanJourneySelection.Place, Unit> create(EventDetailsController instance) {
         // The module result passes through Preconditions.checkNotNullFromProvides before it is returned.
         return Preconditions.checkNotNullFromProvides(EventDetailsController.EventDetailsActions.factory.providePlaceListener(instance));
    }
}
