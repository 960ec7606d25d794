package app.payment2

import navigation2.NavDirections

/**
 * Navigation of the split payment screen.
 */
interface RenteRaListResponse {

    fun goBack()

    fun navigate(directions: NavDirections)

    fun close()
}
