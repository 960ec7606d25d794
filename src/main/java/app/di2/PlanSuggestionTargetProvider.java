/*
 * Returns a PlanSuggestionTarget from ServiceModule's companion, taking no inputs, and throws
 * NullPointerException if the module returns null.
 */
package app.di2;

import app.journey.plan.PlanSuggestionTarget;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlanSuggestionTargetProvider implements Factory<PlanSuggestionTarget> {
  public static PlanSuggestionTarget provide() {
    return Preconditions.checkNotNullFromProvides(ServiceModule.Companion.providePlanSuggestionTarget());
  }
}
