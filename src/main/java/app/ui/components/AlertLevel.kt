/*
 * Declares three alert severity levels, ordered INFO, WARNING, then ALERT.
 */
package app.ui.components

enum class AlertLevel { INFO, WARNING, ALERT }
