/*
 * Converts between the order domain types and the API DTOs in both directions, one extension
 * function per type. Placing an order flows outward: toPlaceOrderDTO maps each item through
 * toProductConfigurationDTO and each payment part through toPaymentMethodReferenceDTO, which in
 * turn maps the method type enum. Fetched orders flow inward: toOrder walks content, mapping each
 * quantity entry to an OrderItem with its promotions and stops, each payment through toPayment,
 * and the status through toOrderState. The functions hold no state and can be called in any order.
 * The enum mappers are exhaustive when expressions, so a new constant on a source enum will not
 * compile until it is mapped here.
 */
package app.orders.mapper

import app.location2.toLocationDto
import app.order2.AppliedPromotion
import app.order2.DiscountOverrides
import app.order2.Order
import app.order2.OrderItem
import app.order2.OrderItemQuantity
import app.order2.OrderItemStopInfo
import app.order2.OrderState
import app.order2.OrderStateDetails
import app.order2.OrderStop
import app.order2.Payment
import app.order2.PaymentMethod
import app.order2.PaymentMethodReference
import app.order2.PaymentPart
import app.order2.PlaceOrder
import app.order2.ProductConfiguration
import order.model.PaymentMethod as ApiPaymentMethod
import order.model.OrderStatus
import com.velrilia.app.base.utils.entity.PriceDTO
import com.velrilia.mobility.app.orders.data.api.dto.AppliedPromotionDTO
import com.velrilia.mobility.app.orders.data.api.dto.OrderDTO
import com.velrilia.mobility.app.orders.data.api.dto.OrderItemDTO
import com.velrilia.mobility.app.orders.data.api.dto.OrderItemQuantityDTO
import com.velrilia.mobility.app.orders.data.api.dto.OrderItemStopInfoDTO
import com.velrilia.mobility.app.orders.data.api.dto.OrderStateDetailsDTO
import com.velrilia.mobility.app.orders.data.api.dto.OrderStopDTO
import com.velrilia.mobility.app.orders.data.api.dto.PaymentDTO
import com.velrilia.mobility.app.orders.data.api.dto.PaymentMethodReferenceDTO
import com.velrilia.mobility.app.orders.data.api.dto.PlaceOrderDTO
import com.velrilia.mobility.app.orders.data.api.dto.ProductConfigurationDTO

/**
 * Maps each constant to the DTO constant of the same name, one to one and including UNKNOWN;
 * toPaymentMethodReferenceDTO uses it for the method type.
 */
public fun PaymentMethodReference.PaymentMethodType.toPaymentMethod(): PaymentMethodReferenceDTO.PaymentMethodType =
  when (this) {
    PaymentMethodReference.PaymentMethodType.APPLE_PAY -> PaymentMethodReferenceDTO.PaymentMethodType.APPLE_PAY
    PaymentMethodReference.PaymentMethodType.GOOGLE_PAY -> PaymentMethodReferenceDTO.PaymentMethodType.GOOGLE_PAY
    PaymentMethodReference.PaymentMethodType.PAYMENT_CARD -> PaymentMethodReferenceDTO.PaymentMethodType.PAYMENT_CARD
    PaymentMethodReference.PaymentMethodType.CREDITS -> PaymentMethodReferenceDTO.PaymentMethodType.CREDITS
    PaymentMethodReference.PaymentMethodType.INVOICE -> PaymentMethodReferenceDTO.PaymentMethodType.INVOICE
    PaymentMethodReference.PaymentMethodType.PAYMENT_NONE -> PaymentMethodReferenceDTO.PaymentMethodType.PAYMENT_NONE
    PaymentMethodReference.PaymentMethodType.UNKNOWN -> PaymentMethodReferenceDTO.PaymentMethodType.UNKNOWN
  }

/**
 * Builds the request form of one payment part: entityRef, type and amount are carried over, while
 * the "token" entry moves from the attributes map into its own token field. For example,
 * attributes {token=t1, x=1} give token t1 and attributes {x=1}. With no "token" key, token is
 * null and the attributes are copied unchanged.
 */
public fun PaymentPart.toPaymentMethodReferenceDTO(): PaymentMethodReferenceDTO {
  // The token is passed on its own and taken out of the attributes
  val token = method.attributes["token"] as? String
  // If the "token" value is not a String, the cast yields null, yet the key is still removed
  // below, so that value reaches neither field.
  val attributes = HashMap(method.attributes)
  // The token must be read above before this removal, or the lookup would give null. The removal
  // acts on a copy, so method.attributes keeps its token.
  attributes.remove("token")
  return PaymentMethodReferenceDTO(
    entityRef = method.entityRef,
    type = method.type.toPaymentMethod(),
    attributes = attributes,
    amount = amount,
    token = token
  )
}

/**
 * Items and payment parts keep their list order. A null location stays null rather than being
 * converted, and password and promotion codes pass through unchanged.
 */
public fun PlaceOrder.toPlaceOrderDTO(): PlaceOrderDTO =
  PlaceOrderDTO(
    items = items.map { it.toProductConfigurationDTO() },
    payments = paymentParts.map { it.toPaymentMethodReferenceDTO() },
    password = password,
    location = location?.toLocationDto(),
    promotionCodes = promotionCodes
  )

/**
 * Copies the three fields one to one; toProductConfigurationDTO2 does the same for the simulated
 * order request.
 */
public fun ProductConfiguration.toProductConfigurationDTO(): ProductConfigurationDTO {
  return ProductConfigurationDTO(
    productRef = productRef,
    quantity = quantity,
    productAttributes = productAttributes
  )
}

/**
 * Used both for fetched order items and for simulated order items.
 */
public fun AppliedPromotionDTO.toAppliedPromotion(): AppliedPromotion {
  return AppliedPromotion(
    id = id,
    code = code,
    discount = discount
  )
}

/**
 * Origin and destination are both required here, and each keeps only its name.
 */
public fun OrderItemStopInfoDTO.toOrderItemStopInfo(): OrderItemStopInfo {
  return OrderItemStopInfo(
    origin = origin.toOrderStop(),
    destination = destination.toOrderStop()
  )
}

public fun OrderStopDTO.toOrderStop(): OrderStop {
  return OrderStop(
    name = name
  )
}

/**
 * Builds the domain order from the DTO's content, treating snapshotPrice.originalAmount as the
 * list price and splitting out the discount details. The same price split appears in toOrderItem,
 * so the two should change together.
 */
public fun OrderDTO.toOrder(): Order {
  // Worked example: originalAmount 10, amount 8 and discountAmount 2 give price 10,
  // discountedPrice 8 with VAT, and discount 2 with no VAT. A discountAmount of 0 or below leaves
  // discountOverrides null, and price still shows the original amount.
  return Order(
    id = content.id,
    name = content.name,
    createdAt = content.createdAt,
    price = PriceDTO(
      currency = content.snapshotPrice.currency,
      amount = content.snapshotPrice.originalAmount,
      vat = content.snapshotPrice.vat,
    ),
    // Only present when a discount was applied
    discountOverrides = if (content.snapshotPrice.discountAmount > 0) DiscountOverrides(
      discountedPrice = PriceDTO(
        currency = content.snapshotPrice.currency,
        amount = content.snapshotPrice.amount,
        vat = content.snapshotPrice.vat,
      ),
      discount = PriceDTO(
        currency = content.snapshotPrice.currency,
        amount = content.snapshotPrice.discountAmount,
        vat = null,
      )
    ) else null,
    iconUrl = content.iconUrl,
    state = content.state.toOrderState(),
    itemsWithQuantity = content.itemsWithQuantity.map { it.toOrderItemQuantity() },
    payments = content.payment.map {
      it.toPayment()
    },
    providerId = content.providerId
  )
}

/**
 * Applies the same list price and discount rule as toOrder to a single item. A null promotions
 * list becomes an empty list, so callers never get null there, while a null stops stays null.
 */
public fun OrderItemDTO.toOrderItem(): OrderItem {
  return OrderItem(
    id = this.id,
    name = this.name,
    nameShort = this.nameShort,
    price = PriceDTO(
      currency = snapshotPrice.currency,
      amount = snapshotPrice.originalAmount,
      vat = snapshotPrice.vat,
    ),
    // Only present when a discount was applied
    discountOverrides = if (snapshotPrice.discountAmount > 0) DiscountOverrides(
      discountedPrice = PriceDTO(
        currency = snapshotPrice.currency,
        amount = snapshotPrice.amount,
        vat = snapshotPrice.vat,
      ),
      discount = PriceDTO(
        currency = snapshotPrice.currency,
        amount = snapshotPrice.discountAmount,
        vat = null,
      )
    ) else null,
    iconUrl = this.iconUrl,
    externalTicketId = this.externalTicketId,
    promotions = this.promotions?.map { it.toAppliedPromotion() } ?: emptyList(),
    stops = this.stops?.toOrderItemStopInfo()
  )
}

/**
 * Pairs the count with the converted item; toOrder calls it for each entry of an order's
 * itemsWithQuantity.
 */
public fun OrderItemQuantityDTO.toOrderItemQuantity(): OrderItemQuantity {
  return OrderItemQuantity(
    quantity = quantity,
    item = item.toOrderItem()
  )
}

/**
 * One to one by name, UNKNOWN included; toOrder and toOrderStateDetails both use it.
 */
public fun OrderStatus.toOrderState(): OrderState = when (this) {
  OrderStatus.OPEN -> OrderState.OPEN
  OrderStatus.SUBMITTED -> OrderState.SUBMITTED
  OrderStatus.PROCESSING -> OrderState.PROCESSING
  OrderStatus.COMPLETED -> OrderState.COMPLETED
  OrderStatus.FAILED -> OrderState.FAILED
  OrderStatus.REFUNDED -> OrderState.REFUNDED
  OrderStatus.CANCELLED -> OrderState.CANCELLED
  OrderStatus.UNKNOWN -> OrderState.UNKNOWN
}

/**
 * Keeps message and errorCode as given and converts only the status.
 */
public fun OrderStateDetailsDTO.toOrderStateDetails(): OrderStateDetails = OrderStateDetails(
  state = state.toOrderState(),
  message = message,
  errorCode = errorCode
)

/**
 * Name, icon, details and amount pass through unchanged; only the method type is converted.
 */
public fun PaymentDTO.toPayment(): Payment = Payment(
  name = name,
  type = type.toPaymentType(),
  iconUrl = iconUrl,
  details = details,
  amount = amount
)

/**
 * Maps the API payment method enum, including CASH, onto the domain PaymentMethod, each constant
 * to the one of the same name.
 */
public fun ApiPaymentMethod.toPaymentType(): PaymentMethod = when (this) {
  ApiPaymentMethod.PAYMENT_CARD -> PaymentMethod.PAYMENT_CARD
  ApiPaymentMethod.CREDITS -> PaymentMethod.CREDITS
  ApiPaymentMethod.INVOICE -> PaymentMethod.INVOICE
  ApiPaymentMethod.APPLE_PAY -> PaymentMethod.APPLE_PAY
  ApiPaymentMethod.GOOGLE_PAY -> PaymentMethod.GOOGLE_PAY
  ApiPaymentMethod.PAYMENT_NONE -> PaymentMethod.PAYMENT_NONE
  ApiPaymentMethod.CASH -> PaymentMethod.CASH
}
