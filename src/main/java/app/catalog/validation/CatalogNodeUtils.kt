/*
 * Renders catalog nodes as indented text for validation failure messages, printing each node's
 * name, id and class. dumpTree also prints the node's direct children one level deeper.
 */
package app.catalog.validation

import com.velrilia.mobility.app.catalog.data.api.dto.CatalogFolderDTO
import com.velrilia.mobility.app.catalog.data.api.dto.CatalogGroupDTO
import com.velrilia.mobility.app.catalog.data.api.dto.CatalogItemDTO
import com.velrilia.mobility.app.catalog.data.api.dto.CatalogNodeDTO

private fun dumpNode(node: CatalogNodeDTO, level: Int): String {
    val indent = "  ".repeat(level)
    val sb = StringBuilder()
    sb.append("${indent}Node: ${nodeName(node)}\n")
    sb.append("${indent}id: ${node.id}\n")
    sb.append("${indent}type: ${node.javaClass.simpleName}\n")
    return sb.toString()
}

internal fun dumpTree(node: CatalogNodeDTO, level: Int): String {
    val indent = " ".repeat(level)
    val sb = StringBuilder()
    sb.append("${indent}Node: ${nodeName(node)}\n")
    sb.append("${indent}id: ${node.id}\n")
    sb.append("${indent}type: ${node.javaClass.simpleName}\n")
    sb.append("${indent}")
    // Children are rendered by dumpNode at level + 1 and joined with ===, so grandchildren never
    // appear. At level 1 the parent is indented one space and each child four.
    if (node.children != null && node.children!!.isNotEmpty()) {
        sb.append("children:\n" + node.children?.joinToString(separator = "\n===\n") { dumpNode(it, level + 1) })
    }
    return sb.toString()
}

fun nodeName(node: CatalogNodeDTO): String {
    // The when has no else branch, so it must cover every subtype of CatalogNodeDTO.
    return when (node) {
        is CatalogGroupDTO -> node.name
        is CatalogFolderDTO -> node.name
        is CatalogItemDTO -> node.name
    }
}
