// Short names of Conductor's change handlers (com.bluelinelabs.conductor.changehandler).
package g6

typealias b_2 = com.bluelinelabs.conductor.changehandler.FadeChangeHandler
typealias c_2 = com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
typealias d_2 = com.bluelinelabs.conductor.changehandler.SimpleSwapChangeHandler
typealias e_2 = com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
