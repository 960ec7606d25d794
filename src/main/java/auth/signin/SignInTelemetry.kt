package auth.signin

import nu.a_2
import nu.c_2

object SignInTelemetry {
    /**
     * Shared logger used by the sign-in flow for unexpected backend errors.
     */
    val logger: a_2 = c_2.a.a { }
}
