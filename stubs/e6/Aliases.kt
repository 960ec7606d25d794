// Short names of Conductor (com.bluelinelabs.conductor) used by the app's code: aliases of the
// library's own classes.
package e6

typealias d_2 = com.bluelinelabs.conductor.Controller
typealias e_2 = com.bluelinelabs.conductor.ControllerChangeHandler
typealias i_2 = com.bluelinelabs.conductor.Router
typealias j_2 = com.bluelinelabs.conductor.RouterTransaction
