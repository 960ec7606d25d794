/*
 * Obtains the EventDetailsNavDirections.TopBar for an EventDetailsController from provideTopBar on
 * the factory of EventDetailsActions, asking the module again on each call to create.
 */
package app.event.detail;

import com.velrilia.mobility.app.event.api.nav.EventDetailsNavDirections;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TopBarProviderFactory implements Factory<EventDetailsNavDirections.TopBar> {

    /**
     * A null TopBar throws NullPointerException here.
     */
    public static EventDetailsNavDirections.TopBar create(EventDetailsController instance) {
         // The module result passes through Preconditions.checkNotNullFromProvides before it is returned.
         return Preconditions.checkNotNullFromProvides(EventDetailsController.EventDetailsActions.factory.provideTopBar(instance));
    }
}
