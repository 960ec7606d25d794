package app.catalog.accordion

import nu.a_2
import nu.c_2

/**
 * Logs node clicks in FoldoutFlatGroupItem.
 */
internal val clickLogger: a_2 = c_2.a.a { }
