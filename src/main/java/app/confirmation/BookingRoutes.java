package app.confirmation;

import dk.velrilia.projects.dart.R;

/**
 * Navigation destination ids the confirmation screen pops up to (ConfirmationController: when the
 * confirmation was pushed over the booking history, moving on pops the history destination too).
 * Non-final, like the other id holders.
 */
public final class BookingRoutes {
    public static int HISTORICAL = R.id.booking_historical;
}
