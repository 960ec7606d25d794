package app.planner2

/** markObviVio's outcome for gateway error JOURNEY_ID_NOT_FOUND (the marked journey is unknown). */
data object JourneyNotFound : ObviVioService.MarkOutcome
