package app.listing

/**
 * Shared by render() and react() in ItemListView.
 */
internal val reactLogger = nu.c_2.a {}
