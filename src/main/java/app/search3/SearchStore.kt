/*
 * Builds the search store from its action and effect types, with the imported Unit as its initial
 * state.
 */
package app.search3

import logging.LoggerFactory
import app.model.Unit

val store = LoggerFactory.create<SearchAction, SearchEffect, Unit> { initialState() }

private fun initialState() = Unit
