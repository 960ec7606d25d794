package app.ondemand.ids;

import dk.velrilia.projects.dart.R;

/** Strings of the on-demand booking history rows. */
public final class StringIds {
    public static final int tripDates = R.string.history_trip_dates;
}
