package app.event.detail;

import com.velrilia.mobility.app.norretor.PlanJourneySelection;

import sr.d_2;
import sr.g_2;

import st.F_2;

import Ht.l_2;

public final class PlaceMapProviderFactoryAlt implements d_2<l_2<PlanJourneySelection.Place, F_2>> {

    /**
     * Uses provideAlternatePlaceListener. PlaceMapProviderFactory calls providePlaceListener for
     * the same type.
     */
    public static l_2<PlanJourneySelection.Place, F_2> create(EventDetailsController instance) {
         // The module result passes through g_2.e before it is returned.
         return g_2.e(EventDetailsController.EventDetailsActions.factory.provideAlternatePlaceListener(instance));
    }
}
