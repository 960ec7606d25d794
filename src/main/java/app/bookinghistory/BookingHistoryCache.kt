/*
 * Names the page cache type that stores booking history DTO pages.
 */
package app.bookinghistory

import app.paging3.PageCache
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.HistoricalBookingDTO

interface BookingHistoryCache : PageCache<HistoricalBookingDTO>
