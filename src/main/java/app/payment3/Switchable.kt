/*
 * Abstraction for a control whose checked state can be set and read.
 */
package app.payment3

interface Switchable<T: Any> {
    fun setChecked(checked: Boolean)
    fun isChecked(): Boolean
}
