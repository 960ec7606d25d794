/*
 * Holds the drawable ids of five occupancy levels, from empty through many seats, few seats and
 * standing room only to full, as static fields read by name.
 */
package icons;

import dk.velrilia.projects.dart.R;

/** Occupancy icons read by name (com/velrilia/mobility/app/norretor/shared_ui/OccupancyInfoBoxView.kt). */
public final class Drawables {
    public static int icOccupancyEmpty = R.drawable.ic_occupancy_empty;
    public static int icOccupancyManySeatsAvailable = R.drawable.ic_occupancy_many_seats_available;
    public static int icOccupancyFewSeatsAvailable = R.drawable.ic_occupancy_few_seats_available;
    public static int icOccupancyStandingRoomOnly = R.drawable.ic_occupancy_standing_room_only;
    public static int icOccupancyFull = R.drawable.ic_occupancy_full;
}
