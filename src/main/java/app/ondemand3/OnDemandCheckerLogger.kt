package app.ondemand3

import nu.a_2
import nu.c_2

private val noOpLog: () -> Unit = {}
/**
 * A package-internal logger for the feedback checker, built from an empty lambda.
 */
internal val checkerLogger: a_2 = c_2.a.a(noOpLog)
