/*
 * Emitted after a favorites refresh ends, whether or not it succeeded.
 */
package app.favorites3

object Refresh : FavoriteAction()
