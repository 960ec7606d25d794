package app.di2;

import app.journey.plan.PlanSuggestionTarget;

/**
 * No inputs; ServiceModule alone determines the returned PlanSuggestionTarget.
 */
public final class PlanSuggestionTargetProvider implements sr.d_2<PlanSuggestionTarget> {
  public static PlanSuggestionTarget provide() {
    return sr.g_2.e(ServiceModule.Companion.providePlanSuggestionTarget());
  }
}
