// Short name or.j_2: a ContextWrapper whose base context is the themed activity context. NAMES.md
// guesses Hilt's ViewComponentManager.FragmentContextWrapper (low confidence); the app does not use
// Hilt, so it stands for the platform class that one extends.
package or

typealias j_2 = android.content.ContextWrapper
