package app.ondemand3

import nu.a_2
import nu.c_2

private val noOpLog: () -> Unit = {}
/**
 * A package-internal logger for the deep-link handler, built from an empty lambda.
 */
internal val deepLinkLogger: a_2 = c_2.a.a(noOpLog)
