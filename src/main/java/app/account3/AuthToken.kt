package app.account3

/**
 * The identity (Cognito) access token that the app exchanges for an app account.
 */
data class AuthToken(val token: String)
