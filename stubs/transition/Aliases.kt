// Conductor change handlers (com.bluelinelabs.conductor.changehandler) under made-up names in package transition.
// Callers only construct them with no arguments and pass them as push/pop change handlers; the
// handler behind each name was chosen from how the screens use it (most slide in horizontally): a guess.
package transition

typealias AnimatedTransitionOptions = com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
typealias DefaultTransition = com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
typealias HorizontalTransition = com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
