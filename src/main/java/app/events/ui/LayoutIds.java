/*
 * Holds layout resource IDs as public static ints that are not final, so any code can reassign
 * them. Three are fixed integer literals, and three are read from the generated R.layout class.
 */
package app.events.ui;

public final class LayoutIds {
  public static int layoutA = 2131558667;
  public static int layoutB = 2131558669;
  public static int layoutC = 2131558724;
  /** Event details (app/event/detail/EventDetailsController.kt). */
  public static int layout = dk.velrilia.projects.dart.R.layout.event_details;
  /** Featured event card (app/binding2/CardItemBinding.java). */
  public static int cardItemLayoutId = dk.velrilia.projects.dart.R.layout.event_card_item;
  /** Nearby events sheet (app/nearby/events/NearbyEventsController.kt). */
  public static int eventsControllerEventsLayout = dk.velrilia.projects.dart.R.layout.controller_nearby_events;
}
