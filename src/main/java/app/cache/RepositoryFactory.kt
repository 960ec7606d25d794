/*
 * Builds Repository instances by wrapping a provider and persister in a CachedStore, passing along
 * the optional logger.
 */
package app.cache

import mu.KLogger

class RepositoryFactory(private val logger: KLogger?) {

    /**
     * Same construction as createSimpleRepository, with the data type fixed to KeyValue pairs.
     */
    fun <Key, T> createRepository(
        dataProvider: DataProvider<KeyValue<Key, T>>,
        dataPersister: DataPersister<KeyValue<Key, T>>
    ): Repository<KeyValue<Key, T>> =
        RepositoryImpl(CachedStore(dataProvider, dataPersister, logger))

    fun <T> createSimpleRepository(
        dataProvider: DataProvider<T>,
        dataPersister: DataPersister<T>
    ): Repository<T> =
        RepositoryImpl(CachedStore(dataProvider, dataPersister, logger))
}
