package app.router

/**
 * Either handler may be omitted; null is passed to the builder as is.
 */
fun Controller.setChangeHandlers(popChangeHandler: SearchRouteAction? = null,
                                              pushChangeHandler: SearchRouteAction? = null): RouterTransaction {
  return RouterTransaction
     .with(this)
     .pushChangeHandler(pushChangeHandler)
     .popChangeHandler(popChangeHandler)
}
