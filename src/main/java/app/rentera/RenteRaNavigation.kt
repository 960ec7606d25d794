/*
 * Navigation callbacks the presenter invokes: going up, or opening a URL.
 */
package app.rentera

interface RenteRaNavigation {

    fun navigateUp()

    fun openUrl(url: String)

}
