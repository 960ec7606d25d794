/*
 * Maps simulated orders. The request goes out as PlaceSimulatedOrderDTO with its items converted
 * to ProductConfigurationDTO2, and the response comes back as a SimulatedOrder with per-item and
 * total prices. Each snapshot price is split into three PriceDTO values in one currency
 * (discounted, original and discount), and item promotions reuse toAppliedPromotion from the order
 * mappers.
 */
package app.orders.mapper

import app.order2.PlaceSimulatedOrder
import app.order2.ProductConfiguration
import app.order2.SimulatedOrder
import app.order2.SimulatedOrderItem
import app.order2.SimulatedOrderTotal
import com.velrilia.app.base.utils.entity.PriceDTO
import com.velrilia.mobility.app.orders.data.api.dto.PlaceSimulatedOrderDTO
import com.velrilia.mobility.app.orders.data.api.dto.ProductConfigurationDTO2
import com.velrilia.mobility.app.orders.data.api.dto.SimulatedOrderDTO
import com.velrilia.mobility.app.orders.data.api.dto.SimulatedOrderItemDTO
import com.velrilia.mobility.app.orders.data.api.dto.SnapShotPriceDTO

/**
 * Only items and promotion codes are sent; unlike toPlaceOrderDTO, there are no payments, password
 * or location.
 */
public fun PlaceSimulatedOrder.toPlaceSimulatedOrderDTO(): PlaceSimulatedOrderDTO = PlaceSimulatedOrderDTO(
  items = items.map { it.toProductConfigurationDTO2() },
  promotionCodes = promotionCodes
)

public fun ProductConfiguration.toProductConfigurationDTO2(): ProductConfigurationDTO2 = ProductConfigurationDTO2(
  productRef = productRef,
  quantity = quantity,
  productAttributes = productAttributes
)

public fun SimulatedOrderDTO.toSimulatedOrder(): SimulatedOrder = SimulatedOrder(
  items = items.map { it.toSimulatedOrderItem() },
  orderTotal = totalSnapShotPrice.toSnapShotPrice()
)

/**
 * Unlike toOrderItem, all three prices are always built, even when discountAmount is 0, and VAT is
 * carried only on the discounted price. For example, amount 8, originalAmount 10 and
 * discountAmount 2 give 8 with VAT, 10 and 2.
 */
public fun SimulatedOrderItemDTO.toSimulatedOrderItem(): SimulatedOrderItem = SimulatedOrderItem(
  productId = productId,
  quantity = quantity,
  discountedPrice = PriceDTO(
    currency = snapshotPrice.currency,
    amount = snapshotPrice.amount,
    vat = snapshotPrice.vat
  ),
  originalPrice = PriceDTO(
    currency = snapshotPrice.currency,
    amount = snapshotPrice.originalAmount,
    vat = null
  ),
  discount = PriceDTO(
    currency = snapshotPrice.currency,
    amount = snapshotPrice.discountAmount,
    vat = null
  ),
  promotions = promotions.map { it.toAppliedPromotion() },
  productAttributes = productAttributes
)

/**
 * Applies the same three-way split as toSimulatedOrderItem to the order total, again with VAT only
 * on discountedTotal.
 */
public fun SnapShotPriceDTO.toSnapShotPrice(): SimulatedOrderTotal = SimulatedOrderTotal(
  discountedTotal = PriceDTO(
    currency = currency,
    amount = amount,
    vat = vat
  ),
  originalTotal = PriceDTO(
    currency = currency,
    amount = originalAmount,
    vat = null
  ),
  discount = PriceDTO(
    currency = currency,
    amount = discountAmount,
    vat = null
  )
)
