// Short name of rxjava2-extras' RetryWhen (not served; stand-in stubs/O6/c_2.kt), top-up mapping
// (com/velrilia/mobility/app/topup/domain/OrderManagerImpl.kt; same members h(n, unit), h{..}, a{..}, g(n), b()).
package F5

typealias c_2 = O6.c_2
