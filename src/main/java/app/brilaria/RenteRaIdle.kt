package app.brilaria

/**
 * Carries no data, so one shared instance serves every use.
 */
object RenteRaIdle : DorvoRioAction
