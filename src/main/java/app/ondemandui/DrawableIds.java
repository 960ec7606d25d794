/*
 * Holds three drawable resource ids as static ints, one each for the arriving, on-board and
 * completed states.
 */
package app.ondemandui;

import dk.velrilia.projects.dart.R;

/** Graphics of the on-demand status notification (app/ondemand3/OnDemandNotifier.kt). */
public final class DrawableIds {
    public static int arriving = R.drawable.on_demand_notification_arriving;
    public static int onBoard = R.drawable.on_demand_notification_on_board;
    public static int completed = R.drawable.on_demand_notification_completed;
}
