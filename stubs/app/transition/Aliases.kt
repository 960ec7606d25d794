// Conductor change handlers (com.bluelinelabs.conductor.changehandler) under made-up names in package app.transition.
// Callers only construct them with no arguments and pass them as push/pop change handlers; the
// handler behind each name was chosen from how the screens use it (most slide in horizontally): a guess.
package app.transition

typealias Animation = com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
typealias Animation2 = com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
typealias ChangeHandler = com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
typealias EmptyParams = com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
typealias TransitionChangeHandler = com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
// and one short name of Conductor's own:
typealias d_2 = com.bluelinelabs.conductor.internal.LifecycleHandler
