/*
 * Extends NavOptionsBuilder with one block that passes styleStart and styleEnd alternately to four
 * calls.
 */
package navigation2

import androidx.navigation.NavOptionsBuilder

fun NavOptionsBuilder.configureAnimations() {
    a {
        e(TransitionStyles.styleStart)
        f(TransitionStyles.styleEnd)
        g(TransitionStyles.styleStart)
        h(TransitionStyles.styleEnd)
    }
}
