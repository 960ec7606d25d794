/*
 * Singleton AuthMethod case, alongside EmailMethod, PhoneMethod and the nested Passwordless.
 */
package app.auth2

object SocialMethod : AuthMethod
