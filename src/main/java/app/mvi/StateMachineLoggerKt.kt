package app.mvi

import nu.c_2

/**
 * Shared by state machines in this package to log lifecycle calls such as clear().
 */
internal val stateMachineLogger = c_2.a {}
