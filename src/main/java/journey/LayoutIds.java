package journey;

import dk.velrilia.projects.dart.R;

/** Layout of a past journey row (app/journey/ui/InactiveJourneyItem): the booking history row. */
public final class LayoutIds {
    public static final int historyItem = R.layout.history_item;
}
