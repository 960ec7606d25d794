package ticket.pin

import nu.c_2

/**
 * File-level logger shared by the ticket.pin package, used by handleUiModel.
 */
val log = c_2.a {}
