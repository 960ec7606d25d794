package app.ui6

import com.bluelinelabs.conductor.RouterTransaction

/**
 * A Source whose get() yields a list of RouterTransaction entries.
 */
interface ItemListSource : UriLoader.Source<List<RouterTransaction>>
