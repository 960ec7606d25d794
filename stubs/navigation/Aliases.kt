// The older navigator names of app/catalog/screen/ValteNorFragment.kt and app/search/stop/DependencySetters.java (left out)
// = navigation2's: Navigator = ControllerNavigator, NavigationOptions(push, pop) = SimpleNavOptions; NavigatorController =
// navigation.NavigationHost (what the built PlanStopsController injects; Java, so its import names the real class).
package navigation

typealias Navigator = navigation2.ControllerNavigator
typealias NavigationOptions = navigation2.SimpleNavOptions
