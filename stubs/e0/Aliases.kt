// Short package e0: Compose material3 (androidx.compose.material3; the stand-in in stubs/androidx/compose), as app/journey/plan2/PlanJourneySingletons.kt (left out) names it.
package e0

typealias w = androidx.compose.material3.MaterialTheme
