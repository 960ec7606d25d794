package app.ui6

/**
 * Creates the root screen of the tabs (tagged "BottomNavigationController" by its callers).
 */
class BottomNavigationFactory {

    fun create(): BottomNavigationController = BottomNavigationController()
}
