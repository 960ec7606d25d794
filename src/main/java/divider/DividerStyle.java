package divider;

import dk.velrilia.projects.dart.R;

/** View types of the planner's result rows (plan/PlanJourneyItem, PlanJourneyGroupHeaderItem). */
public final class DividerStyle {
    public static int planJourney = R.layout.row_journey;
    public static int planJourneyGroupHeader = R.layout.frame_text;
}
