/*
 * Converts order overviews between domain and DTO forms in both directions, with each level
 * delegating to the next: the overview to its quantity list, and each quantity to its item. Price
 * is handed over unchanged and an item keeps only id and nameShort, so a round trip through
 * toOrderOverviewDTO and toOrderOverview gives back the same field values.
 */
package app.orders.mapper

import app.order2.OrderOverview
import app.order2.OrderOverviewItem
import app.order2.OrderOverviewItemQuantity
import com.velrilia.mobility.app.orders.data.api.dto.OrderOverviewDTO
import com.velrilia.mobility.app.orders.data.api.dto.OrderOverviewItemDTO
import com.velrilia.mobility.app.orders.data.api.dto.OrderOverviewItemQuantityDTO

/**
 * List order is kept, and an empty itemsWithQuantity list maps to an empty list.
 */
public fun OrderOverview.toOrderOverviewDTO(): OrderOverviewDTO = OrderOverviewDTO(
  id = this.id,
  name = this.name,
  createdAt = this.createdAt,
  iconUrl = this.iconUrl,
  price = this.price,
  itemsWithQuantity = this.itemsWithQuantity.map { it.toOrderOverviewItemQuantityDTO() }
)

public fun OrderOverviewItem.toOrderOverviewItemDTO(): OrderOverviewItemDTO = OrderOverviewItemDTO(
  id = this.id,
  nameShort = this.nameShort
)

public fun OrderOverviewItemQuantity.toOrderOverviewItemQuantityDTO(): OrderOverviewItemQuantityDTO = OrderOverviewItemQuantityDTO(
  quantity = this.quantity,
  item = this.item.toOrderOverviewItemDTO()
)

/**
 * Mirrors toOrderOverviewDTO field for field, so the two directions must gain any new field
 * together.
 */
public fun OrderOverviewDTO.toOrderOverview(): OrderOverview = OrderOverview(
  id = this.id,
  name = this.name,
  createdAt = this.createdAt,
  price = this.price,
  iconUrl = this.iconUrl,
  itemsWithQuantity = this.itemsWithQuantity.map { it.toOrderOverviewItemQuantity() }
)

public fun OrderOverviewItemDTO.toOrderOverviewItem(): OrderOverviewItem = OrderOverviewItem(
  id = this.id,
  nameShort = this.nameShort
)

public fun OrderOverviewItemQuantityDTO.toOrderOverviewItemQuantity(): OrderOverviewItemQuantity = OrderOverviewItemQuantity(
  quantity = this.quantity,
  item = this.item.toOrderOverviewItem()
)
