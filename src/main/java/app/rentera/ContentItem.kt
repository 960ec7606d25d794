package app.rentera

import app.wallet2.RenteRa
import app.wallet2.RenteRaSource

/** The actions of the fare-cap list (DorvoRioViewModel): triggers and loaded results. */
sealed interface ContentItem

/** Legacy mode's start: load the fare caps with the providers. */
object TapCardViewState : ContentItem

/** Legacy mode's resume: refresh the fare caps. */
object SortField : ContentItem

/** Resume: refresh the current wallet's fare caps. */
object NavigationUtils : ContentItem

/** The wallet mode's steps: load the default wallet, its fare-cap source, its caps. */
sealed class JourneyParser : ContentItem {
    object Load : JourneyParser()
    object Empty : JourneyParser()
    data class Initialized(val renteRaSource: RenteRaSource) : JourneyParser()
    data class ProvidersLoaded(val caps: List<RenteRa>) : JourneyParser()
}
