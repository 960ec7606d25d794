// Short names of AndroidX navigation (androidx.navigation).
package F2

typealias D_2<T> = androidx.navigation.NavType<T>
typealias g_2 = androidx.navigation.NavArgumentBuilder
typealias l_2 = androidx.navigation.NavController
typealias q_2 = androidx.navigation.NavDestination
typealias t_2 = androidx.navigation.NavGraph
typealias u_2 = androidx.navigation.NavGraphBuilder
typealias s_2 = androidx.navigation.NavDirections
typealias B_2 = androidx.navigation.NavOptionsBuilder
typealias A_2 = androidx.navigation.NavOptions
typealias G_2<D> = androidx.navigation.Navigator<D>
typealias J_2 = androidx.navigation.PopUpToBuilder
typealias b_2 = androidx.navigation.AnimBuilder
typealias i_2 = androidx.navigation.NavBackStackEntry
typealias x_2 = androidx.navigation.NavHostController
typealias NavController = androidx.navigation.NavController
typealias NavGraph = androidx.navigation.NavGraph
typealias NavDestination = androidx.navigation.NavDestination
typealias NavOptions = androidx.navigation.NavOptions
typealias NavOptionsBuilder = androidx.navigation.NavOptionsBuilder
typealias NavBackStackEntry = androidx.navigation.NavBackStackEntry
typealias NavDeepLinkRequest = androidx.navigation.NavDeepLinkRequest
typealias AnimBuilder = androidx.navigation.AnimBuilder
typealias Navigator<D> = androidx.navigation.Navigator<D>
typealias Navigation = androidx.navigation.Navigation
