package ticket

import nu.a_2
import nu.c_2

/**
 * File-level logger shared with TicketPagerAdapter for its log.o calls.
 */
val log: a_2 = c_2.a {}
