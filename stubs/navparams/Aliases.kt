// Conductor change handlers (com.bluelinelabs.conductor.changehandler) under made-up names in package navparams.
// Callers only construct them with no arguments and pass them as push/pop change handlers; the
// handler behind each name was chosen from how the screens use it (most slide in horizontally): a guess.
package navparams

typealias EmptyParams = com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
