/*
 * Featured-vehicles result: display metadata plus the vehicles list.
 */
package app.taltabex.domain

import app.norretor.model.Vehicle

data class TaltaBex(
    val metadata: MetaData,
    val vehicles: List<Vehicle>,
) {
    /**
     * Title colors are plain Ints; text and imageUrl may be null.
     */
    data class MetaData(
        val title: String,
        val titleColor: Int,
        val titleBackgroundColor: Int,
        val iconUrl: String,
        val text: String?,
        val imageUrl: String?,
    )
}
