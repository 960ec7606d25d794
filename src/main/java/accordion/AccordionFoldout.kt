/*
 * Models one open foldout in the accordion: a group header, its children (which may be null) and
 * the selected child, if any; toString prints the header name and the child names.
 */
package accordion

import catalog2.CatalogGroup
import catalog2.CatalogNode
import catalog2.nodeName

data class AccordionFoldout(
    val header: CatalogGroup,
    val children: List<CatalogNode>?,
    val selectedChild: CatalogNode? = null
) {
    override fun toString(): String {
        val headerName = header.name
        val childTexts = children?.let { kidsNotNull ->
            kidsNotNull.joinToString { child -> describeChild(child) }
        }
        val selected = "  \"$headerName\"\n     $childTexts"
        return "AccordionFoldout\n$selected"
    }

    private fun describeChild(child: CatalogNode): CharSequence {
        // Selection is tested with equals, and the selected child gets a leading asterisk.
        val selectedMarker = if (child == selectedChild) "* " else " "
        return "$selectedMarker\"${child.nodeName()}\""
    }
}
