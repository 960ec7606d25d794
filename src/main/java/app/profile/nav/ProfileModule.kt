package app.profile.nav

import nu.a_2
import nu.c_2

/**
 * One shared instance, visible only inside this Kotlin module.
 */
internal object ProfileModule {
    // Logger of the profile navigation.
    val module: a_2 = c_2.a {}
}
