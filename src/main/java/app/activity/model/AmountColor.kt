/*
 * Color choices for showing amounts; the activity mapper here assigns only GREEN and BLUE.
 */
package app.activity.model

enum class AmountColor {
    GREEN,
    BLUE,
    RED
}
