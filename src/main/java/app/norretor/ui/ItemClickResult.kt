package app.norretor.ui

import app.search.SearchUiModel

/** The place search screen's ui model: one search state. */
class ItemClickResult(state: SearchUiModel.SearchState) : SearchUiModel(state)
