// app.router is Conductor (com.bluelinelabs.conductor) under a renamed package: aliases of the
// library's own classes.
package app.router

typealias Controller = com.bluelinelabs.conductor.Controller
typealias ControllerChangeHandler = com.bluelinelabs.conductor.ControllerChangeHandler
typealias Router = com.bluelinelabs.conductor.Router
typealias RouterTransaction = com.bluelinelabs.conductor.RouterTransaction
typealias d_2 = com.bluelinelabs.conductor.Controller
typealias e_2 = com.bluelinelabs.conductor.ControllerChangeHandler
typealias i_2 = com.bluelinelabs.conductor.Router
typealias j_2 = com.bluelinelabs.conductor.RouterTransaction
// The app's name for RouterTransaction (app/internal/MoreFragment.kt: ControllerEntryRequest.with(c), members renamed in the caller).
typealias ControllerEntryRequest = com.bluelinelabs.conductor.RouterTransaction
// Conductor's ControllerChangeType (app/transition/ChangeListenerRegistry.kt).
typealias ControllerChangeType = com.bluelinelabs.conductor.ControllerChangeType
// The app's name for ControllerChangeHandler in app/router/RouterExtensions.kt and TransitionFrameLayout.kt.
typealias SearchRouteAction = com.bluelinelabs.conductor.ControllerChangeHandler
