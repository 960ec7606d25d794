package app.tour.res;

import dk.velrilia.projects.dart.R;

/** Layouts of the tour screens (res/layout/tour_*.xml); non-final, like the other id holders. */
public final class TourLayoutIds {
    // app/tour/BaseTourFragment: the pager with page dots, next and skip
    public static int TOUR_PAGES = R.layout.tour_pages;
    // app/tour/TourFragment: one page
    public static int TOUR_ITEM = R.layout.tour_item;
}
