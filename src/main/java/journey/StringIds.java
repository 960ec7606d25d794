package journey;

import dk.velrilia.projects.dart.R;

/** Strings of a past journey row (app/journey/ui/InactiveJourneyItem). */
public final class StringIds {
    public static final int journeyDates = R.string.journey_dates;
}
