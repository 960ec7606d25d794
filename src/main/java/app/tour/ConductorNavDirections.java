package app.tour;

import dk.velrilia.projects.dart.R;

/** Navigation graphs of the tours (res/xml/tour_*.xml), hosted by ConductorNavHostController; non-final, like the other id holders. */
public final class ConductorNavDirections {
    // The intro tour at first launch (ToursModule.getPrimaryPreference)
    public static int TOUR_PRIMARY = R.xml.tour_intro;
    // The version tour after an update (ToursModule.getSecondaryPreference)
    public static int TOUR_SECONDARY = R.xml.tour_version;
}
