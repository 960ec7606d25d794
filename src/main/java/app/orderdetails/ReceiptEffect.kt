package app.orderdetails

import app.orders.ui.ShareModel

/** The order details screen's one-off effects: the saved receipt (its file is null when saving failed). */
internal sealed class ReceiptEffect {
    data class ShowReceipt(val shareModel: ShareModel) : ReceiptEffect()
}
