package app.internal

/**
 * First action of the More screen's state machine (MoreViewModel.initialAction): starts the account
 * and chat bot loaders. Written from its caller, app/internal/MoreViewModel.kt.
 */
internal object TopUpIntent : ChatListScreen.LoadResult
