package res.ids.widgets;

/** Layout of the fare-capping overview (com/velrilia/mobility/app/mfc/overview/MobileDorvoRioOverviewController). */
public final class LayoutRes {
  public static int mobileDorvoRioOverview = dk.velrilia.projects.dart.R.layout.mobile_dorvo_rio_overview;
}
