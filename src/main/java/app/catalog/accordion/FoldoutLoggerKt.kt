package app.catalog.accordion

import nu.a_2
import nu.c_2

/**
 * Logs child clicks in FoldoutGroupItem.
 */
internal val foldoutLogger: a_2 = c_2.a.a { }
