/*
 * Wraps a ticket list with its cache key as a key-value entry whose text form shows only the
 * ticket count.
 */
package app.tickets3

import app.cache.KeyValue
import com.velrilia.tickets.data.api.dto.TicketDTO

data class TicketsData(private val tickets: List<TicketDTO>, override val key: String) :
        KeyValue<String, List<TicketDTO>> {
    override val value: List<TicketDTO>
        get() = tickets

    override fun toString(): String = "TicketsData(tickets count=" + value.size + ", key=" + key + ")"
}
