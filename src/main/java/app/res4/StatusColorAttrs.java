package app.res4;

import dk.velrilia.projects.dart.R;

/** Theme attributes for the status colours of trip timetable times (app/tripdetail/TripStatusFormat.kt). */
public final class StatusColorAttrs {
    public static int statusCancelledColor = R.attr.statusCancelledColor;
    public static int statusEarlyColor = R.attr.statusEarlyColor;
    public static int statusDelayedColor = R.attr.statusDelayedColor;
}
