// Conductor change handlers (com.bluelinelabs.conductor.changehandler) under made-up names in package app.router.animation.
// Callers only construct them with no arguments and pass them as push/pop change handlers; the
// handler behind each name was chosen from how the screens use it (most slide in horizontally): a guess.
package app.router.animation

typealias Animation2 = com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
