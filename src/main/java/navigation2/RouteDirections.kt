package navigation2

/**
 * Marks a class that describes one route's directions through its companion (ROUTE, toBundle/fromBundle).
 * Written from its caller com/velrilia/mobility/app/topup/nav/TopUpNavDirections.kt, which calls no member.
 */
interface RouteDirections
