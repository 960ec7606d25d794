/*
 * Gives filter ids their own type while storing a single Long.
 */
package app.mapmodels

@JvmInline
value class PoiFilterId(val id: Long)
