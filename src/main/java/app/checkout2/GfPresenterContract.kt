package app.checkout2

/** Optional properties of a cart (Cart.properties); callers only read it, and no cart sets it. */
interface GfPresenterContract
