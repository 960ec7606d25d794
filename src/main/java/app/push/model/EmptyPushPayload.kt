/*
 * Singleton with no members, for payloads that carry no data.
 */
package app.push.model

@Suppress("EmptyClassBlock")
object EmptyPushPayload
