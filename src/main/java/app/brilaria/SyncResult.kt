/*
 * DorvoRioAction holding one flag, withErrors, compared by value as a data class.
 */
package app.brilaria

import app.brilaria.DorvoRioContract.DorvoRioAction

data class SyncResult(val withErrors: Boolean) : DorvoRioAction
