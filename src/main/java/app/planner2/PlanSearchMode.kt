package app.planner2

/**
 *  Journey can be planned using two modes:
 *   - Earliest departure selects the earliest possible journey between two points
 *   - Latest arrival selects the latest possible journey between two points which will reach the destination.
 */
enum class PlanSearchMode {
	/**
	 * Exactly two modes, so a when over them needs no else branch.
	 */
	EARLIEST_DEPARTURE,
	LATEST_ARRIVAL,
}
