/*
 * Flags whether the loading row shows an error rather than progress.
 */
package app.loading

data class LoadingItemModel(val isError: Boolean)
