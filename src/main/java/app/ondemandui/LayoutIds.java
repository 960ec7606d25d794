package app.ondemandui;

import dk.velrilia.projects.dart.R;

/** Layouts of the on-demand notification (app/ondemand3/OnDemandNotifier.kt). */
public final class LayoutIds {
    public static int onDemandNotification = R.layout.on_demand_notification;
    public static int onDemandRating = R.layout.on_demand_rating;
}
