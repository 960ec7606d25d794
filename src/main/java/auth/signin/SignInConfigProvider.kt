package auth.signin

import F2.s_2

/**
 * Exposes one read-only config value; implementations decide its source.
 */
interface SignInConfigProvider {
    val config: s_2
}
