// Renamed `response.EmptyResponse` = kotlin.Unit, the body type of the same endpoints in the built APIs (SsgResponse<Unit>);
// the unused API copies AccountApiService.kt, wallet/api/WalletApi.kt, TicketsApiService.kt (left out).
package response

typealias EmptyResponse = kotlin.Unit
