/*
 * A single shared KotlinLogging logger that CognitoSignInFlow uses for backend-error warnings.
 */
package auth.signin

import mu.KLogger
import mu.KotlinLogging

object SignInTelemetry {
    val logger: KLogger = KotlinLogging.logger { }
}
