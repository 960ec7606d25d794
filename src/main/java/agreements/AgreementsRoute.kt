package agreements

import navigation2.NavDirections

class AgreementsRoute : NavDirections {
    // No arguments: the route is its fixed name.
    override val arguments: android.os.Bundle? = null
    override val destination: String = routeName

    companion object {
        /**
         * Fixed name with no placeholders, so this destination takes no arguments.
         */
        val routeName = "agreements"
    }
}
