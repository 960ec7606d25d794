/*
 * Describes navigation to the add tap card screen, which takes no arguments.
 */
package app.tapcard

import android.os.Bundle
import navigation2.NavDirections

/**
 * Navigation route to "tapcard/add".
 */
class SelreTorRoute : NavDirections {

    private val route = "tapcard/add"

    override val arguments: Bundle? = null

    override val destination: String
        get() = route

    companion object
}
