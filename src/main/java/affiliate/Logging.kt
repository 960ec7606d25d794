package affiliate

import nu.c_2

/**
 * Package-wide logger, used by the preference repository and the service.
 */
val log = c_2.a.a { }
