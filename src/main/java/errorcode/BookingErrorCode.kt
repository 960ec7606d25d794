package errorcode

/**
 * The gateway's on-demand booking error codes (SsgHttpError.errorCode) that the on-demand service
 * tells apart. Written from OnDemandServiceImpl, its only caller: the tree does not hold the
 * numeric values, so these are the ones the backend stand-in (stubs/backend/routes_ondemand.py)
 * answers with.
 */
enum class BookingErrorCode(val code: Int) {
    BOOKING_NOT_FOUND(480404),
    JOURNEY_NOT_FOUND(480405),
    JOURNEY_LEG_NOT_BOOKABLE(480410),
    MSISDN_NOT_VERIFIED(480411),
    BOOKING_TIME_IN_THE_PAST(480420),
    PASSENGERS_INVALID_INPUT(480421),
    PROPERTIES_INVALID_INPUT(480422),
    CREATE_BOOKING_EXTERNAL(480430),
    CREATE_BOOKING_GENERIC_FAIL(480431),
    CREATE_BOOKING_MISSING_FARES(480432),
    CREATE_BOOKING_ALL_CHILD_TICKETS(480433),
    CREATE_BOOKING_PAYMENT_NOT_VALID(480434),
    CREATE_BOOKING_HAS_ACTIVE_BOOKING(480435);

    companion object {
        /** The code's constant, or null for a code the app does not tell apart. */
        fun from(code: Int): BookingErrorCode? = entries.firstOrNull { it.code == code }
    }
}
