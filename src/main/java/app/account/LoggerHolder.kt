package app.account

import nu.c_2

/**
 * Package-level logger; AccountMapper.kt declares its own private one instead of this.
 */
val accountLogger = c_2.a {}
