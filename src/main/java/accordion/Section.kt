/*
 * Describes accordion content sections: either a list of foldouts or a flat list of catalog nodes.
 */
package accordion

import catalog2.CatalogNode
import catalog2.nodeName

sealed class Section {
    data class FoldoutSection(val foldouts: List<AccordionFoldout>) : Section()
    data class FlatSection(val nodes: List<CatalogNode>) : Section() {
        /**
         * Prints a header line, then the node names joined with commas.
         */
        override fun toString(): String {
            return "FlatSection\n${nodes.joinToString{ it.nodeName() }}"
        }
    }

}
