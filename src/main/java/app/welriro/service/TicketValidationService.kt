/*
 * Declares validating a ticket by id against a CacheState stream, emitting TicketDetailsModel
 * values.
 */
package app.welriro.service

import app.order.TicketDetailsModel
import app.validation.CacheState
import io.reactivex.Observable

interface TicketValidationService {
        fun validateTicket(id: Long, validationStateStream: Observable<CacheState>): Observable<TicketDetailsModel>
    }
