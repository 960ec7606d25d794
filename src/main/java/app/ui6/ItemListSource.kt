package app.ui6

import app.router.j_2

/**
 * A Source whose get() yields a list of j_2 entries.
 */
interface ItemListSource : UriLoader.Source<List<j_2>>
