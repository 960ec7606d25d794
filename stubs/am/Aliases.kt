// Renamed am.Plugin: the home app-bar plugin contract app.ui.base.ViewFactory (internal), as the left-out
// com/velrilia/base/app/ui/toolbar/DynamicAppBarLayout.kt names it.
package am

internal typealias Plugin = app.ui.base.ViewFactory
