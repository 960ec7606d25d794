package app.ondemand.ids;

import dk.velrilia.projects.dart.R;

/** Layouts of the on-demand booking history; a row's layout is also its view type. */
public final class LayoutIds {
    public static final int tabbedPager = R.layout.on_demand_tabbed_pager;
    public static final int historical_bookings = R.layout.historical_bookings;
    public static final int onDemandHistoryDetail = R.layout.on_demand_history_detail;
    public static final int historyListLayout = R.layout.historical_bookings;
    public static final int historyItemViewType = R.layout.history_item;
}
