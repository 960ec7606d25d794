package accountcheck

/**
 * Shared by BlockedAccountChecker for its launch and stream-error messages.
 */
internal val reactLogger = nu.c_2.a {}
