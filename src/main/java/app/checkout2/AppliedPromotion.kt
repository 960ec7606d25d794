package app.checkout2

/** A promotion applied to a cart entry: the class stands in the tree as CartEntryAppliedPromotion. */
typealias AppliedPromotion = CartEntryAppliedPromotion
