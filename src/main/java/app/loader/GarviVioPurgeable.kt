package app.loader

/**
 * Data not tied to the signed-in account that is reloaded on purge (MobilityAppStorage's unscoped
 * storages); like Loader it only names the BaseLoader contract.
 */
interface GarviVioPurgeable : BaseLoader
