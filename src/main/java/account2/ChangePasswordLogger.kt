package account2

import nu.a_2
import nu.c_2

/**
 * ChangePasswordPresenter uses this to trace every state and effect.
 */
val changePasswordLogger: a_2 = c_2.a {}
