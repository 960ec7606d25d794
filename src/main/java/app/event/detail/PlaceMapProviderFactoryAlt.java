/*
 * Obtains the alternate place callback for an EventDetailsController through
 * provideAlternatePlaceListener on the factory of EventDetailsActions, typed as a Function1 from
 * PlanJourneySelection.Place to Unit.
 */
package app.event.detail;

import com.velrilia.mobility.app.norretor.PlanJourneySelection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class PlaceMapProviderFactoryAlt implements Factory<Function1<PlanJourneySelection.Place, Unit>> {

    /**
     * Callers cannot receive null, because a null listener raises NullPointerException here.
     */
    public static Function1<PlanJourneySelection.Place, Unit> create(EventDetailsController instance) {
         // The module result passes through Preconditions.checkNotNullFromProvides before it is returned.
         return Preconditions.checkNotNullFromProvides(EventDetailsController.EventDetailsActions.factory.provideAlternatePlaceListener(instance));
    }
}
