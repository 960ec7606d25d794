/*
 * Failure outcomes shared by the invalid journey plan result and the mark outcome types, each with
 * a short toString label.
 */
package app.planner2

import app.planner2.ObviVioService2.JourneyPlanResult

sealed interface Outcome: JourneyPlanResult.InvalidJourneyResult, ObviVioService.MarkOutcome {
    data object ApiError : Outcome {
        override fun toString(): String = "Api"
    }
    data object NetworkError : Outcome {
        override fun toString(): String = "Network"
    }
    @JvmInline value class OtherError(val throwable: Throwable) : Outcome {
        override fun toString(): String = "Other(throwable=$throwable)"
    }
}
