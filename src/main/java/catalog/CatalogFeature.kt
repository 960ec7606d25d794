/*
 * Companion helpers that get a catalog repository from a RouteProvider and return the Controller
 * classes used for two catalog screens.
 */
package catalog

import accordion.AccordionFragment
import app.agreement.list.ValteNorController
import com.bluelinelabs.conductor.Controller
import app.routes.RouteProvider
import catalog2.CatalogRepository2

abstract class CatalogFeature {

    companion object {

        /**
         * Returns whatever the provider's defaultRoute() returns.
         */
        fun createCatalogViewModel(factory: RouteProvider): CatalogRepository2 =
            factory.defaultRoute()

        /**
         * Returns a Controller class, ValteNorController, not a view-model type.
         */
        fun getViewModelClass(): Class<out Controller> = ValteNorController::class.java

        /** The Buy tab's screen: route app://catalog/accordion (app.nav2.NavItem.BUY). */
        fun getAccordionClass(): Class<out Controller> = AccordionFragment::class.java
    }
}
