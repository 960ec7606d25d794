package catalog2

import nu.c_2

object LazyHolder {
    /**
     * One value shared by the store of every CatalogRepositoryImpl.
     */
    val lazyValue = c_2.a { Unit }
}
