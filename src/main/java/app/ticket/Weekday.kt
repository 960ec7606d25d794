/*
 * Maps ISO weekday numbers 1..7; nextDay wraps, so SUNDAY (7) gives 7 % 7 + 1 = 1, MONDAY.
 */
package app.ticket

enum class Weekday(val constant: Int) {
    MONDAY(1),
    TUESDAY(2),
    WEDNESDAY(3),
    THURSDAY(4),
    FRIDAY(5),
    SATURDAY(6),
    SUNDAY(7),
    ;

    fun nextDay(): Weekday {
        return values().first {
            val newConstant = this.constant % 7 + 1
            it.constant == newConstant
        }
    }
}
