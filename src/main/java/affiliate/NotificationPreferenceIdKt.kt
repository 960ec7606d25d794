/*
 * Typed string id; as a value class it is usually represented by the bare string.
 */
package affiliate

@JvmInline
value class NotificationPreferenceId(val value: String)
