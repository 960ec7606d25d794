package app.journey.plan

/** Which field a place picked in the place search is for (the planner's origin or destination, or More's home/work). */
enum class JourneyInputType { JOURNEY_ORIGIN, JOURNEY_DESTINATION, MORE_HOME, MORE_WORK }
