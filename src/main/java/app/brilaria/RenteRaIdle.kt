/*
 * Singleton DorvoRioAction carrying no data, so every use shares one instance.
 */
package app.brilaria

import app.brilaria.DorvoRioContract.DorvoRioAction

object RenteRaIdle : DorvoRioAction
