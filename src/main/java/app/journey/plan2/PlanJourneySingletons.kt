/*
 * Holds one lambda, built once by d_2.b under a fixed key. The lambda passes the text for
 * ResourceIds.planJourneyLabel, fetched by h_2.a, and a MaterialTheme style to H_2.b.
 */
package app.journey.plan2

import app.resources.ResourceIds
import e0.H_2
import androidx.compose.material3.MaterialTheme
import g0.k_2
import g0.n_2
import o0.d_2
import X0.h_2

internal object PlanJourneySingletons {
    @Suppress("UNCHECKED_CAST")
    val content: (k_2, Int) -> Unit = d_2.b(2048216869, false) { composer: k_2, changed: Int ->
        // Skip when nothing changed since the last composition
        if ((changed and 3) == 2 && composer.h()) {
            composer.J()
        } else {
            // The key given to n_2.U matches the one passed to d_2.b. U and T run as a pair around
            // H_2.b, each under the same n_2.M() check.
            if (n_2.M()) {
                n_2.U(
                    2048216869, changed, -1,
                    "com.example.mobility.app.norretor.journey.plan.ComposableSingletons\$PlanJourneyViewImplKt.lambda-1.<anonymous> (PlanJourneyViewImpl.kt:463)"
                )
            }
            H_2.b(
                h_2.a(ResourceIds.planJourneyLabel, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                MaterialTheme.a.c(composer, MaterialTheme.b).e(), composer, 0, 0, 65534
            )
            if (n_2.M()) {
                n_2.T()
            }
        }
    } as (k_2, Int) -> Unit
}
