package app.brilaria

/**
 * Singleton action with no fields, so equality is by identity.
 */
object RenteRaUninitialized : DorvoRioAction
