package com.velrilia.mobility.app.topup.presentation

import java.util.UUID

/**
 * No stored top-up order has this id. No file held this class: written from its caller
 * (checkout/CheckoutOrderViewModel throws it when TopUpOrderService.getOrder finds nothing).
 */
class OrderNotFoundException(orderId: UUID) : RuntimeException("Order not found: $orderId")
