// app.mvi.Reactions = app.mvi.UiBinder (the same uiReaction / applyUi helpers under another name).
package app.mvi

typealias Reactions = UiBinder
typealias UiReactions = UiBinder
