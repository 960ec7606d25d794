package app.ondemandui;

import dk.velrilia.projects.dart.R;

/** View ids of the on-demand notification layout (app/ondemand3/OnDemandNotifier.kt). */
public final class IdRes {
    public static int notificationTitle = R.id.on_demand_notification_title;
    public static int notificationContent = R.id.on_demand_notification_content;
    public static int notificationGraphic = R.id.on_demand_notification_graphic;
}
