// Conductor change handlers (com.bluelinelabs.conductor.changehandler) under made-up names in package app.router.transition.
// Callers only construct them with no arguments and pass them as push/pop change handlers; the
// handler behind each name was chosen from how the screens use it (most slide in horizontally): a guess.
package app.router.transition

typealias AnimatedTransitionOptions = com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
typealias Animation2 = com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
typealias TransitionChangeHandler = com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
typealias TransitionOptions = com.bluelinelabs.conductor.ControllerChangeHandler
