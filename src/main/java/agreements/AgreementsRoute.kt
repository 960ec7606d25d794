package agreements

import navigation2.NavDirections

class AgreementsRoute : NavDirections {
    companion object {
        /**
         * Fixed name with no placeholders, so this destination takes no arguments.
         */
        val routeName = "agreements"
    }
}
