package navigation2

import F2.B_2

/**
 * e and g use the start style, while f and h use the end style.
 */
fun B_2.configureAnimations() {
    a {
        e(TransitionStyles.styleStart)
        f(TransitionStyles.styleEnd)
        g(TransitionStyles.styleStart)
        h(TransitionStyles.styleEnd)
    }
}
