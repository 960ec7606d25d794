/*
 * Builds and updates the accordion's section lists from catalog nodes. toFoldoutItems lays out a
 * catalog's top level, and withSelectedChild changes the selection inside one foldout chain.
 * withSelectedChild, like the deep-link builder, relies on normalizeFoldouts, which extends a
 * chain in place by at most one foldout.
 */
package accordion

import catalog2.CatalogFolder
import catalog2.CatalogGroup
import catalog2.CatalogItem
import catalog2.CatalogModel
import catalog2.CatalogNode

// When the last foldout has a folder selected whose first child is a group, that group is opened as a further foldout
internal fun normalizeFoldouts(foldouts: MutableList<AccordionFoldout>): MutableList<AccordionFoldout> {
    // last() throws on an empty list, so callers must pass at least one foldout.
    val lastSelectedChild = foldouts.last().selectedChild
    lastSelectedChild?.let { s ->
        val nextFoldout = when {
            // Only a folder whose first child is a group opens a new foldout, with nothing
            // selected; an item, a group, or a folder with null or empty children adds nothing.
            s is CatalogFolder -> s.children?.takeIf { it.isNotEmpty() }?.first()?.let { firstChild ->
                if (firstChild is CatalogGroup) {
                    AccordionFoldout(firstChild, firstChild.children)
                } else {
                    null
                }
            }
            else -> null
        }
        nextFoldout?.let { next -> foldouts.add(next) }
    }
    return foldouts
}

/**
 * Each top-level group gets its own foldout section, and runs of adjacent folders and items merge
 * into one flat section: I1, F2, G3, I4 gives Flat[I1, F2], Foldout[G3], Flat[I4]. Null top-level
 * children give null.
 */
fun toFoldoutItems(catalog: CatalogModel): List<Section>? =
    catalog.content.children?.fold<CatalogNode, MutableList<Section>>(mutableListOf()) { acc, item ->
        when (item) {
            is CatalogGroup ->
                acc.apply {
                    add(
                        Section.FoldoutSection(
                            listOf(AccordionFoldout(item, item.children))
                        )
                    )
                }

            is CatalogFolder -> {
                when (val last = acc.lastOrNull()) {
                    is Section.FlatSection ->
                        acc.apply {
                            // Replaces the trailing flat section with one extended by this node.
                            remove(last)
                            add(Section.FlatSection(last.nodes + item))
                        }

                    else ->
                        acc.apply { add(Section.FlatSection(listOf(item))) }
                }
            }

            is CatalogItem ->
                when (val last = acc.lastOrNull()) {
                    is Section.FlatSection ->
                        acc.apply {
                            remove(last)
                            add(Section.FlatSection(last.nodes + item))
                        }

                    else ->
                        acc.apply { add(Section.FlatSection(listOf(item))) }
                }
        }
    }

fun Accordion.withSelectedChild(
    selectedNode: CatalogNode,
    foldout: AccordionFoldout
): Accordion =
    sections?.let { theSections ->
        val activeSection = theSections.filterIsInstance<Section.FoldoutSection>().firstOrNull {
            // Matched by equality, so the first section holding an equal foldout is used.
            it.foldouts.contains(foldout)
        }
        activeSection?.let { section ->
            val foldoutIndex = section.foldouts.indexOf(foldout)
            val oldFoldouts = section.foldouts
            // keep the foldouts before the given one and select the child in the given one
            val updatedFoldouts = oldFoldouts.take(foldoutIndex).toMutableList().also { nextFoldouts ->
                nextFoldouts.add(foldout.copy(selectedChild = selectedNode))
            }
            // Selecting in B among foldouts A, B, C gives A and B with the new selection, plus one
            // more foldout if the chosen child is a folder starting with a group.
            val normalizedFoldouts = normalizeFoldouts(updatedFoldouts)
            val newFoldoutSection =
                Section.FoldoutSection(foldouts = normalizedFoldouts)
            // replace the active section
            val updatedSections = theSections.toMutableList().apply {
                set(indexOf(activeSection), newFoldoutSection)
            }
            // If sections are null or no section holds the foldout, the accordion comes back
            // unchanged.
            copy(sections = updatedSections)
        } ?: this
    } ?: this
