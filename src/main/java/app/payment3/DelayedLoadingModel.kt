/*
 * Pairs a possibly absent result with a flag saying whether loading continues.
 */
package app.payment3

data class DelayedLoadingModel<T>(val loadedResult: T?, val isStillLoading: Boolean)
