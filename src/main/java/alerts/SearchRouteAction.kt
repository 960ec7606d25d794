package alerts

/** One-off effects of the rider alerts list (EvmeTraView.handleViewEvent): [SearchAction] shows the refresh-failed snackbar. */
sealed class SearchRouteAction {
    object SearchAction : SearchRouteAction()
}
