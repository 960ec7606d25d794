package app.event.detail;

import com.velrilia.mobility.app.event.api.nav.EventDetailsNavDirections;

import sr.d_2;
import sr.g_2;

public final class TopBarProviderFactory implements d_2<EventDetailsNavDirections.TopBar> {

    /**
     * Derives the TopBar from the controller instance through the EventDetailsActions factory.
     */
    public static EventDetailsNavDirections.TopBar create(EventDetailsController instance) {
         // The module result passes through g_2.e before it is returned.
         return g_2.e(EventDetailsController.EventDetailsActions.factory.provideTopBar(instance));
    }
}
