package accordion

import retry2.Result

/** The outcome of a catalogue (re)load (AccordionViewModel's loadCatalogEpic): only success or failure. */
data class CatalogResultAction(val result: Result<Unit>) : CartAction()
