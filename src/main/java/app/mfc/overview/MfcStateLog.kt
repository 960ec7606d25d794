package app.mfc.overview

/**
 * Shared logger for this module; MfcOverviewView logs every rendered state through it.
 */
internal val logger = nu.c_2.a.a {}
