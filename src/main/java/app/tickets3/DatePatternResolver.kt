/*
 * Resolves a date-time template against a reference DateTime and returns the concrete DateTime it
 * describes, or null when the pattern is null or holds no template. A template has the form
 * "yyyy-MM-dd HH:mm:ss", where any field may be "??", the hour, minute or second may be an option
 * list such as "(10|12)", and signed shifts such as "+1h" or "-30m" may follow. resolvePattern
 * runs three steps in a fixed order: option lists are replaced first, then shifts are read from
 * that text and added to the reference time, and finally every "??" field is copied from the
 * shifted time while the other fields come from the template. No state is kept between calls.
 */
package app.tickets3

import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.format.DateTimeFormat
import java.util.regex.Matcher
import java.util.regex.Pattern

class DatePatternResolver {

    /**
     * Worked example: with reference 2020-05-10 11:07:30 and "????-??-?? (10|12):00:00 +1h", hour
     * 11 is equally close to 10 and 12 and the later option wins, giving "????-??-?? 12:00:00
     * +1h"; the shift moves the reference to 12:07:30, and filling the "??" fields from it yields
     * 2020-05-10 12:00:00.
     */
    fun resolvePattern(dateTime: DateTime, pattern: String?): DateTime? =
            if (pattern != null && isDateTimePattern(pattern)) {
                val patternWithoutOptions = resolveOptions(dateTime, pattern)
                // Options are chosen from the unshifted reference, while unknown fields are later
                // taken from the shifted one.
                val patternWithShifts = applyTimeShifts(dateTime, findAllMatches(TIME_SHIFT_REGEX, patternWithoutOptions))
                fillUnknownFields(patternWithShifts, patternWithoutOptions)
            } else
                null

    fun isDateTimePattern(pattern: String): Boolean {
        // Uses contains, so the template may be surrounded by other text; the year accepts any mix
        // of digits and '?', while month, day, hour and minute accept "??" or an in-range value.
        return pattern.contains(DATE_TIME_REGEX.toRegex())
    }

    private fun fillUnknownFields(dateTimeToSet: DateTime, patternDate: String): DateTime {
        // The formatter carries the zone of the shifted date, so formatting and parsing back see
        // the same wall-clock fields.
        val formatter = DateTimeFormat.forPattern(DATE_TIME_FORMAT).withZone(dateTimeToSet.zone)
        val orgDate = dateTimeToSet.toString(formatter)

        // Both strings split into the same eleven groups, separators included, so appending the
        // picked groups in order rebuilds a full "yyyy-MM-dd HH:mm:ss" string; only the first
        // match in each string is used.
        val patternMatcher = Pattern.compile(DATE_TIME_GROUPS_REGEX).matcher(patternDate)
        val dateMatcher = Pattern.compile(DATE_TIME_GROUPS_REGEX).matcher(orgDate)

        val sb = StringBuilder()

        // If either string has no match the builder stays empty and DateTime.parse throws
        // IllegalArgumentException.
        if (patternMatcher.find() && dateMatcher.find())
            for (i in 1 until patternMatcher.groupCount() + 1)
                sb.append(pickGroup(patternMatcher, dateMatcher, i))

        return DateTime.parse(sb.toString(), formatter)
    }

    // Groups holding the unresolved mark are taken from the original date.
    private fun pickGroup(patternDateMatcher: Matcher, originalDateMatcher: Matcher, index: Int): String {
        var group: String = patternDateMatcher.group(index)!!

        // The check is a substring test, so a year group of "????" is replaced as a whole.
        if (group.contains(UNRESOLVED_MARK)) group = originalDateMatcher.group(index)!!
        return group
    }

    // Replaces each option list like "(10|12)" with the value closest to the current time unit.
    private fun resolveOptions(dateTime: DateTime, pattern: String): String {
        var resolvedPattern = pattern
        val optionsRegex = OPTIONS_REGEX
        // Each pass resolves only the leftmost option list and rewrites the text, so the loop ends
        // once no list remains.
        while (resolvedPattern.contains((".*$optionsRegex.*").toRegex())) {
            val optionsDatePattern = Pattern.compile(optionsRegex)
            // The unit comes from which colon-separated piece holds the first list: "2020-05-10
            // (10|12):00:00" puts it in piece 0, the hour.
            val unitPosition = findUnitPosition(optionsDatePattern, resolvedPattern)
            val matchedOptions = extractMatch(optionsDatePattern, resolvedPattern)
            val time = getUnitValue(dateTime, unitPosition!!)

            // Splitting "(10|12)" on '|' gives "(10" and "12)"; findClosestValue strips the
            // parentheses.
            resolvedPattern = replaceFirstMatch(optionsDatePattern, resolvedPattern, findClosestValue(matchedOptions.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray(), time).toString())
        }
        return resolvedPattern
    }

    private fun getUnitValue(dateTime: DateTime, position: TimeUnit2): Int {
        return when (position) {
            TimeUnit2.h -> dateTime.hourOfDay
            TimeUnit2.m -> dateTime.minuteOfHour
            TimeUnit2.s -> dateTime.secondOfMinute
        }
    }

    private fun findUnitPosition(datePattern: Pattern, originalDate: String): TimeUnit2? {
        // Piece 0 holds date and hour, piece 1 the minute, and every later piece, trailing shifts
        // included, counts as seconds.
        val splittedDate = originalDate.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        for ((hour, s) in splittedDate.withIndex()) {
            val matcher = datePattern.matcher(s)

            if (matcher.find()) {
                return when (hour) {
                    0 -> TimeUnit2.h
                    1 -> TimeUnit2.m
                    else -> TimeUnit2.s
                }
            }
        }
        // Reached only when no piece holds a list; resolveOptions calls this only after finding
        // one.
        return null
    }

    private fun extractMatch(datePattern: Pattern, originalDate: String): String {
        val matcher = datePattern.matcher(originalDate)
        return if (matcher.find())
            matcher.group()
        else
            originalDate
    }

    private fun replaceFirstMatch(datePattern: Pattern, originalDate: String, replaceValue: String): String {
        val matcher = datePattern.matcher(originalDate)
        return if (matcher.find())
            matcher.replaceFirst(replaceValue)
        else
            originalDate
    }

    /**
     * Because of <=, ties go to the later option: for 11 with options 10 and 12 both differ by 1
     * and 12 is returned. An empty array returns 0.
     */
    private fun findClosestValue(parsedValues: Array<String>, originalValue: Int): Int {
        var minDiff = Integer.MAX_VALUE
        var closestValue = 0

        for (s in parsedValues) {
            val value = s.replace("[()]".toRegex(), "").toInt()
            val diff = Math.abs(originalValue - value)
            if (diff <= minDiff) {
                minDiff = diff
                closestValue = value
            }
        }

        return closestValue
    }

    /**
     * Shifts are added in order on top of the reference; each becomes whole seconds, so a day is
     * always 86400 seconds.
     */
    private fun applyTimeShifts(dateTime: DateTime, timeShifts: List<String>): DateTime =
            timeShifts.fold(dateTime, { date, shift -> date.plusSeconds(toDuration(shift).toStandardSeconds().seconds) })

    private fun toDuration(timeShift: String): Duration {
        // The first character is the sign, the last the unit, the digits lie between: "-15m" gives
        // -15 minutes. Digits beyond Int range make Integer.valueOf throw.
        val sign = if (Sign.MINUS.value == timeShift.substring(0, 1)) -1 else 1
        val delta = sign * Integer.valueOf(timeShift.substring(1, timeShift.length - 1))

        // TIME_SHIFT_REGEX only yields s, m, h or d here; any other unit throws.
        return when (timeShift[timeShift.length - 1]) {
            's' -> Duration.standardSeconds(delta.toLong())
            'm' -> Duration.standardMinutes(delta.toLong())
            'h' -> Duration.standardHours(delta.toLong())
            'd' -> Duration.standardDays(delta.toLong())
            else -> throw IllegalArgumentException("Time unit not found")
        }
    }

    /**
     * Collects every non-overlapping match in order; an empty list leaves the date unchanged.
     */
    private fun findAllMatches(regexp: String, timePattern: String): List<String> {
        val matcher = Pattern.compile(regexp).matcher(timePattern)
        val matches = ArrayList<String>()
        while (matcher.find()) {
            matches.add(matcher.group())
        }
        return matches
    }

    /**
     * Only MINUS is compared, so any other first character counts as positive.
     */
    private enum class Sign private constructor(val value: String) {
        PLUS("+"),
        MINUS("-")
    }

    /**
     * Names the colon-separated field an option list sits in; getUnitValue maps each to its
     * DateTime field.
     */
    private enum class TimeUnit2 {
        m,
        s,
        h
    }

    companion object {
        private val TIME_SHIFT_REGEX = "([+-])(\\d+)([mhds])"
        private val OPTIONS_REGEX = "\\(\\d{1,2}(\\|\\d{1,2})*\\)"
        /**
         * Option lists are allowed only for hour, minute and second, and any number of shifts may
         * follow, each after optional spaces.
         */
        private val DATE_TIME_REGEX = "([?0-9]{4}-(([?]{2})|(0[1-9])|(1[012]))-(([?]{2})|(0[1-9])|([12][0-9])|(3[01])) ((([?]{2})|([01][0-9])|(2[0-3]))|$OPTIONS_REGEX):((([?]{2})|([0-5][0-9]))|$OPTIONS_REGEX):(\\d{2}|([?]{2})|$OPTIONS_REGEX))( *$TIME_SHIFT_REGEX)*"
        /**
         * Checks only the character set of each field, so it matches both the template and the
         * formatted reference date.
         */
        private val DATE_TIME_GROUPS_REGEX = "([?0-9]{4})(-)([?0-1][?0-9])(-)([?0-3][?0-9])( )([?0-2][?0-9])(:)([?0-5][?0-9])(:)([?0-5][?0-9])"
        private val DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"
        private val UNRESOLVED_MARK = "??"
    }
}
