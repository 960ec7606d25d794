package app.res;

import dk.velrilia.projects.dart.R;

/** Layout ids the code reads by name (non-final, like the other id holders). */
public final class LayoutIds {
    public static int buttonWithText = R.layout.button_with_text;
    /** Link a tap card by its number (selretor/ManualLinkCardFragment.kt). */
    public static int manualLinkCard = R.layout.manual_link_card;
    /** Origin/destination selector (com/velrilia/app/base/ui/widget/OriginDestinationSelector.kt). */
    public static int originDestinationSelector = R.layout.origin_destination_selector;
    /** Planner results: a journey and a group header (plan/PlanJourneyItem, PlanJourneyGroupHeaderItem). */
    public static int rowJourney = R.layout.row_journey;
    public static int frameText = R.layout.frame_text;
    /** Travel time picker (app/traveltime/TravelTimeFragment). */
    public static int timePickerDialog = R.layout.time_picker_dialog;
}
