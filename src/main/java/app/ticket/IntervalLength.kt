package app.ticket

/**
 * A validity interval in seconds, as the API gives it (ValidityDTO) and Validity keeps it.
 */
typealias IntervalLength = Int

/**
 * Maps the API's interval (seconds) to the domain's [IntervalLength].
 */
object ValidityTypeMapper {
    fun toDomain(seconds: Int): IntervalLength = seconds
}
