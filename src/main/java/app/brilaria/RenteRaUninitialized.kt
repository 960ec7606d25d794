/*
 * Data-free singleton DorvoRioAction, told apart from RenteRaIdle only by type.
 */
package app.brilaria

import app.brilaria.DorvoRioContract.DorvoRioAction

object RenteRaUninitialized : DorvoRioAction
