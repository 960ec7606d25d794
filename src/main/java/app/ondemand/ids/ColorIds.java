package app.ondemand.ids;

import dk.velrilia.projects.dart.R;

/** Status colours of the on-demand booking history rows. */
public final class ColorIds {
    public static final int statusCompleted = R.color.history_status_completed;
    public static final int statusNoShow = R.color.history_status_no_show;
    public static final int statusCancelled = R.color.history_status_cancelled;
}
