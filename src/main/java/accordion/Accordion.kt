/*
 * Holds the optional list of sections one accordion screen renders.
 */
package accordion

data class Accordion(
    val sections: List<Section>?,
)
