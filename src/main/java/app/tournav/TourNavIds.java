package app.tournav;

import dk.velrilia.projects.dart.R;

/** Navigation ids of the tour graphs (res/xml/tour_*.xml); non-final, like the other id holders. */
public final class TourNavIds {
    // The graph action that ends a tour: pops the tour graph, so its host leaves the router
    public static int tourDestination = R.id.tour_destination;
}
