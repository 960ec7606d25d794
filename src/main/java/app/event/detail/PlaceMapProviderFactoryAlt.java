package app.event.detail;

import com.velrilia.mobility.app.norretor.PlanJourneySelection;

import sr.d_2;
import sr.g_2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class PlaceMapProviderFactoryAlt implements d_2<Function1<PlanJourneySelection.Place, Unit>> {

    /**
     * Uses provideAlternatePlaceListener. PlaceMapProviderFactory calls providePlaceListener for
     * the same type.
     */
    public static Function1<PlanJourneySelection.Place, Unit> create(EventDetailsController instance) {
         // The module result passes through g_2.e before it is returned.
         return g_2.e(EventDetailsController.EventDetailsActions.factory.provideAlternatePlaceListener(instance));
    }
}
